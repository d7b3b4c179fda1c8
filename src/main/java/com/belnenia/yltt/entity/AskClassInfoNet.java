/*
 * Wraps a list of question categories together with the fields inherited from BaseInfo; the list
 * stays null until set.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

/**
 * 问题分类集合数据类型
 */
public class AskClassInfoNet extends BaseInfo {


    /**
     * 问题分类集合
     */
    private ArrayList<AskClassInfo> askClass;

    public ArrayList<AskClassInfo> getAskClass() {
        return askClass;
    }

    public void setAskClass(ArrayList<AskClassInfo> askClass) {
        this.askClass = askClass;
    }


}
