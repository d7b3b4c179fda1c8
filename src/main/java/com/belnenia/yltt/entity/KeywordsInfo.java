/*
 * A status reply carrying a list of keyword strings, stored and returned as the same list.
 */
package com.belnenia.yltt.entity;

import java.util.List;

/**
 * 搜索关键词提示
 */
public class KeywordsInfo extends BaseInfo {
    private List<String> keywords;

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }
}
