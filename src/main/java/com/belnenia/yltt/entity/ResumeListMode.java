/*
 * Models a reply of status, error fields and a list of resume summaries, each with photo, name,
 * sex, education, years, job, company, salary range and view url.
 */
package com.belnenia.yltt.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResumeListMode {

    @SerializedName("status")
    public int status;
    @SerializedName("errcode")
    public String errcode;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("list")
    public ArrayList<ListBean> list;

    public static class ListBean {
        @SerializedName("headimg")
        public String headimg;
        @SerializedName("realname")
        public String realname;
        @SerializedName("sex")
        public String sex;
        @SerializedName("education_str")
        public String educationStr;
        @SerializedName("years")
        public String years;
        @SerializedName("job_content")
        public String jobContent;
        @SerializedName("company_name")
        public String companyName;
        @SerializedName("position_name")
        public String positionName;
        @SerializedName("low_money")
        public String lowMoney;
        @SerializedName("high_money")
        public String highMoney;
        @SerializedName("view_url")
        public String viewUrl;
        @SerializedName("usericon")
        public String usericon;
    }
}
