/*
 * Holds a company detail response: a status with error code and message, one company record, and a
 * list of that company's positions.
 */
package com.belnenia.yltt.entity;

import java.util.List;

public class CompanyInfoMode {

    public CompanyInfoBean company_info;
    public int status;
    public String errcode;
    public String errmsg;
    public List<PositionInfoBean> position_info;

    /**
     * id, peoples, province_id and city_id are ints, so an unset value is 0, not null; peoples_str
     * keeps a text form next to peoples.
     */
    public static class CompanyInfoBean {
        public int id;
        public String logo;
        public String name;
        public int peoples;
        public int province_id;
        public int city_id;
        public String province_city;
        public String address;
        public String web_url;
        public String images;
        public String describe;
        public String status;
        public String created;
        public String peoples_str;
        public String view_url;
        public String status_str;
    }

    public static class PositionInfoBean {
        public String id;
        public String title;
        public String contact_count;
        public String browse_count;
        public String view_url;

    }
}
