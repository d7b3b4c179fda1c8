/*
 * Holds a list response: a status, an error code and message, and one record per entry, with
 * nearly the same fields as the list in AssignmentListMode.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

public class MyInfoListMode {

    public int status;
    public String errcode;
    public String errmsg;
    public ArrayList<DeletedList> list;

    /**
     * Non-static inner class, so new needs a MyInfoListMode instance. Unlike AssignmentListMode,
     * id and is_medicare are ints here, so their unset values are 0.
     */
    public class DeletedList {

        public int id;
        public String title;
        public String contacts;
        public String phone;
        public String weixin;
        public String type_1;
        public String type_2;
        public String office_type_1;
        public String office_type_2;
        public String address;
        public String city;
        public String area_str;
        public String acreage;
        public String describe;
        public String status_str;
        public String type_str;
        public String created;
        public String browse_count;
        public String userId;
        public String detail_url;
        public String images;
        public int is_medicare;
        public String recommend;
        public String contact_count;
        public String account_id;
        public String province;
    }
}
