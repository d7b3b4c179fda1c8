/*
 * Holds a job list response: a status, an error code and message, and one entry per job.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

public class JobListMode {

    public int status;
    public String errcode;
    public String errmsg;
    public ArrayList<JobListBean> job_list;

    /**
     * Every field is a String, so low_money and high_money must be parsed before salaries can be
     * compared; each entry names its company by both company_id and company_name.
     */
    public static class JobListBean {
        public String id;
        public String title;
        public String type_2_id;
        public String type_2_name;
        public String company_id;
        public String company_name;
        public String low_money;
        public String high_money;
        public String province_id;
        public String city_id;
        public String address;
        public String contact_count;
        public String browse_count;
        public String view_url;
        /**
         * Years and education each come as a pair of an id and its display text.
         */
        public String years_id;
        public String years;
        public String education_id;
        public String education;
        public String skill;
        public String describe;
        public String recommend;
        public String status;
        public String created;
        public String account_id;
        public String userUsericon;
        public String userNickname;
        public String userPosition;

    }
}
