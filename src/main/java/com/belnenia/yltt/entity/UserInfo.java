/*
 * Holds a user's profile, session token and account flags on top of BaseInfo's status fields, so
 * one reply object both reports the status and carries the user. Nearly all values are strings;
 * the two int flags read 0 until set. Every method is a plain getter or setter with no checks.
 * Because BaseInfo is Serializable, serializing this object writes every field, the token and
 * password fields included.
 */
package com.belnenia.yltt.entity;

/**
 * 当前用户（登录用户或游客）
 */
public class UserInfo extends BaseInfo {
    private String id;
    private String nickname;
    private String mobile;
    private String usericon;
    private String userStatus;
    /**
     * The token and its validity are both strings; nothing here checks expiry.
     */
    private String token;
    private String token_validity;
    private String sex;
    private String province;
    private String city;
    private String area;
    /**
     * A string flag, not a boolean, so test it by comparing text.
     */
    private String hadPwd;
    private String description;
    /**
     * Also a string flag, tested by comparing text like hadPwd.
     */
    private String isSelectTag;
    private String jobId;
    private String jobName;
    private String professionName;
    /**
     * hxName and hxPassword are plain string fields and are written along with the rest whenever
     * the object is serialized.
     */
    private String hxName;
    private String hxPassword;
    /**
     * A string flag; this class defines no allowed values for it.
     */
    private String isBind;
    /**
     * These int fields default to 0 when absent, so a missing value and 0 look the same.
     */
    private int is_authentication;
    private int is_post_question;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsericon() {
        return usericon;
    }

    public void setUsericon(String usericon) {
        this.usericon = usericon;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken_validity() {
        return token_validity;
    }

    public void setToken_validity(String token_validity) {
        this.token_validity = token_validity;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHadPwd() {
        return hadPwd;
    }

    public void setHadPwd(String hadPwd) {
        this.hadPwd = hadPwd;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsSelectTag() {
        return isSelectTag;
    }

    public void setIsSelectTag(String isSelectTag) {
        this.isSelectTag = isSelectTag;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getHxName() {
        return hxName;
    }

    public void setHxName(String hxName) {
        this.hxName = hxName;
    }

    public String getHxPassword() {
        return hxPassword;
    }

    public void setHxPassword(String hxPassword) {
        this.hxPassword = hxPassword;
    }

    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    /**
     * Returns an int, whereas QAUserInfo returns this flag as a string.
     */
    public int getIs_authentication() {
        return is_authentication;
    }

    public void setIs_authentication(int is_authentication) {
        this.is_authentication = is_authentication;
    }

    public int getIs_post_question() {
        return is_post_question;
    }

    public void setIs_post_question(int is_post_question) {
        this.is_post_question = is_post_question;
    }
}
