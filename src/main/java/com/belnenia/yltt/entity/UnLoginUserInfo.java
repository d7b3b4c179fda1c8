/*
 * Adds to BaseInfo a token string, userTonken, with a plain getter and setter.
 */
package com.belnenia.yltt.entity;

public class UnLoginUserInfo extends BaseInfo {
    private String userTonken;
    private String select;

    public String getUserTonken() {
        return userTonken;
    }

    public void setUserTonken(String userTonken) {
        this.userTonken = userTonken;
    }
}
