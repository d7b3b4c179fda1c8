/*
 * Holds the detail response for one entry; each field carries @SerializedName, so Gson maps a JSON
 * key such as type_1 to a camelCase field such as type1.
 */
package com.belnenia.yltt.entity;

import com.google.gson.annotations.SerializedName;

public class GetAssignmentInfoMode {

    @SerializedName("status")
    public int status;
    @SerializedName("errcode")
    public String errcode;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("info")
    public InfoBean info;

    /**
     * Static nested class, so it can be created without an outer instance; a Java field here can
     * be renamed as long as its annotation keeps the JSON key.
     */
    public static class InfoBean {
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("contacts")
        public String contacts;
        @SerializedName("phone")
        public String phone;
        @SerializedName("weixin")
        public String weixin;
        /**
         * type_1, type_2, is_medicare, both office types, province and city are ints here, while
         * AssignmentListMode holds the same keys as strings; a key absent from the JSON leaves the
         * int at 0.
         */
        @SerializedName("type_1")
        public int type1;
        @SerializedName("type_2")
        public int type2;
        @SerializedName("is_medicare")
        public int isMedicare;
        @SerializedName("office_type_1")
        public int officeType1;
        @SerializedName("office_type_2")
        public int officeType2;
        @SerializedName("province")
        public int province;
        @SerializedName("city")
        public int city;
        @SerializedName("area_str")
        public String areaStr;
        @SerializedName("office_str")
        public String officeStr;
        @SerializedName("describe")
        public String describe;
        @SerializedName("address")
        public String address;
        @SerializedName("acreage")
        public String acreage;
        @SerializedName("created")
        public String created;
        @SerializedName("recommend")
        public String recommend;
        @SerializedName("type_str")
        public String typeStr;
        @SerializedName("status_str")
        public String statusStr;
        @SerializedName("account_id")
        public String accountId;
        @SerializedName("images")
        public String images;
        /**
         * The counts are ints, so they can be compared or added directly; an absent count reads as
         * 0.
         */
        @SerializedName("browse_count")
        public int browseCount;
        @SerializedName("contact_count")
        public int contactCount;
    }
}
