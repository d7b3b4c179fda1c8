/*
 * Holds a company list response: a status, an error code and message, plus one entry per company.
 */
package com.belnenia.yltt.entity;

import java.util.List;

public class CompanyListMode {

    public int status;
    public String errcode;
    public String errmsg;
    public List<CompanyListBean> company_list;

    /**
     * Unlike the company record in CompanyInfoMode, every field here, ids and counts included, is
     * a String, so an unset value is null rather than 0.
     */
    public static class CompanyListBean {
        public String id;
        public String view_url;
        public String logo;
        public String name;
        public String position_count;
        public String peoples_str;
        public String address;
        public String describe;
        public String images;
        public String web_url;
        public String account_id;
        public String province_id;
        public String city_id;
        public String peoples;
        public String status;
        public String created;

    }


}
