/*
 * Adds to BaseInfo a list of QAUserInfo held by reference, returned as stored and null until set.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

public class QAuserInfoList extends BaseInfo {
    private ArrayList<QAUserInfo> arrUser;

    public ArrayList<QAUserInfo> getArrUser() {
        return arrUser;
    }

    public void setArrUser(ArrayList<QAUserInfo> arrUser) {
        this.arrUser = arrUser;
    }
}
