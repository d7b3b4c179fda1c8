/*
 * Pairs a tag id with a tag name, both strings with plain getters and setters and nothing else.
 */
package com.belnenia.yltt.entity;

/**
 * 分组下的标签
 */
public class SubTag {
    private String tagId;
    private String tagName;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
