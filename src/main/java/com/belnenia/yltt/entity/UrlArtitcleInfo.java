/*
 * A status reply carrying one title string, along with the fields inherited from BaseInfo.
 */
package com.belnenia.yltt.entity;

/**
 * 链接解析出的标题
 */
public class UrlArtitcleInfo extends BaseInfo {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
