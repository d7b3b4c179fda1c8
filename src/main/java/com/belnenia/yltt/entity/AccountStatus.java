/*
 * Carries BaseInfo's status fields together with the UserInfo returned alongside them.
 */
package com.belnenia.yltt.entity;

/**
 * 账号合并结果
 */
public class AccountStatus extends BaseInfo {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
