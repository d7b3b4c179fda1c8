/*
 * Wraps a list of draft answers; getArrAnswer returns the stored list reference itself, which is
 * null until set.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

public class DraftAnswerInfo extends BaseInfo {
    private ArrayList<DraftAnswer> arrAnswer;

    public ArrayList<DraftAnswer> getArrAnswer() {
        return arrAnswer;
    }

    public void setArrAnswer(ArrayList<DraftAnswer> arrAnswer) {
        this.arrAnswer = arrAnswer;
    }
}
