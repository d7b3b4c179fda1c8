/*
 * Models a server reply with an int status, error code and message, plus one job position's
 * details in position_info.
 */
package com.belnenia.yltt.entity;

public class PostInfoMode {

    public int status;
    public String errcode;
    public String errmsg;
    public PositionInfoBean position_info;

    /**
     * Salary bounds, counts and created time are strings while the ids are ints, so numeric use of
     * the strings needs parsing first.
     */
    public static class PositionInfoBean {
        public int id;
        public String title;
        public String skill;
        public String type_2_name;
        public String education;
        public int education_id;
        public String years;
        public int years_id;
        public String address;
        public int company_id;
        public String account_id;
        public String low_money;
        public String high_money;
        public String describe;
        public String recommend;
        public String status;
        public String created;
        public String browse_count;
        public String contact_count;
        public String company_name;
        public int province_id;
        public int city_id;
        public int type_2_id;
    }
}
