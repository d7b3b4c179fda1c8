/*
 * A status reply holding a user name and that user's AnswerInfo list. Both are plain get/set pairs
 * with no checks, and the list is returned as the same object that was stored.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

/**
 * 用户的回答列表
 */
public class AnswersInfo extends BaseInfo {
    private String userName;
    private ArrayList<AnswerInfo> arrAnswer;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ArrayList<AnswerInfo> getArrAnswer() {
        return arrAnswer;
    }

    public void setArrAnswer(ArrayList<AnswerInfo> arrAnswer) {
        this.arrAnswer = arrAnswer;
    }
}
