/*
 * Holds one list response: an integer status, an error code and message, and a list of entries.
 * Every entry field, counts and flags included, is kept as a string.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

public class AssignmentListMode {

    public int status;
    public String errcode;
    public String errmsg;
    public ArrayList<AssignmentList> list;

    /**
     * Non-static inner class, so building one with new needs an AssignmentListMode instance.
     * Values such as browse_count stay text and must be parsed before any arithmetic.
     */
    public class AssignmentList {
        public String id;
        public String title;
        public String contacts;
        public String phone;
        public String weixin;
        public String type_1;
        public String type_2;
        public String office_type_1;
        public String office_type_2;
        public String describe;
        public String address;
        public String is_medicare;
        public String province;
        public String city;
        public String area_str;
        public String acreage;
        public String recommend;
        public String status_str;
        public String type_str;
        public String created;
        public String browse_count;
        public String contact_count;
        public String userId;
        public String images;
        public String detail_url;
        public String account_id;

    }
}
