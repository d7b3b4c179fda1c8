/*
 * Holds a status with error code and message plus one nested user record covering identity, login
 * token and validity, profile, job and profession, contact, location and account flags.
 */
package com.belnenia.yltt.entity;

public class ArrJobuserIonfMOde {

    public int status;
    public String errcode;
    public String errmsg;
    public ArrUserinfoBean arrUserinfo;

    /**
     * Static nested, so it can be created on its own without an outer instance.
     */
    public static class ArrUserinfoBean {

        public String realname;
        public String id;
        public String token;
        public String token_validity;
        public String usericon;
        public String description;
        public String status;
        public String is_authentication;
        public String birth_date;
        public String sex;
        public String jobName;
        public String jobId;
        public String professionName;
        public String mobile;
        public String weixin;
        public String work_years;
        public String hx_name;
        /**
         * hx_pwd is the only int here and defaults to 0; every other field is a String defaulting
         * to null.
         */
        public int hx_pwd;
        public String nickname;
        public String isBind;
        public String hadPwd;
        public String tagIds;
        public String area;
        public String province;
        public String city;

    }
}
