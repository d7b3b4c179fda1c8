/*
 * A user entry with id, name, icon, description and two flags, all strings with plain accessors
 * and no base class.
 */
package com.belnenia.yltt.entity;

/**
 * 可邀请回答的用户
 */
public class QAUserInfo {
    private String userId;
    private String userName;
    private String userIcon;
    private String userDescription;
    /**
     * This is a string here, while UserInfo keeps its is_authentication as an int, so code moving
     * the value between the two must convert it.
     */
    private String is_authentication;
    /**
     * A string flag whose values this class does not define; compare it with the text the data
     * source uses.
     */
    private String invited;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public void setUserDescription(String userDescription) {
        this.userDescription = userDescription;
    }

    public String getIs_authentication() {
        return is_authentication;
    }

    public void setIs_authentication(String is_authentication) {
        this.is_authentication = is_authentication;
    }

    public String getInvited() {
        return invited;
    }

    public void setInvited(String invited) {
        this.invited = invited;
    }
}
