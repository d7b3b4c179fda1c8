/*
 * Groups an ArrayList of AskInfo entries under one id string, adding both to the fields inherited
 * from BaseInfo.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

public class AskAndTypeInfo extends BaseInfo {

    private String id;

    private ArrayList<AskInfo> askInfos;

    public ArrayList<AskInfo> getAskInfos() {
        return askInfos;
    }

    public void setAskInfos(ArrayList<AskInfo> askInfos) {
        this.askInfos = askInfos;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
