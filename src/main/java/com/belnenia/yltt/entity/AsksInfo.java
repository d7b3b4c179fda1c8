/*
 * Carries a user name and an ArrayList of AskInfo question summaries on top of BaseInfo's fields;
 * both stay null until set.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

/**
 * 关注、我的邀请、我的问题数据类型
 */
public class AsksInfo extends BaseInfo {


    /**
     * 出题用户名
     */
    private String userName;
    /**
     * 关注、问题数据
     */
    private ArrayList<AskInfo> arrAsk;

    public ArrayList<AskInfo> getArrAsk() {
        return arrAsk;
    }

    public void setArrAsk(ArrayList<AskInfo> arrAsk) {
        this.arrAsk = arrAsk;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
