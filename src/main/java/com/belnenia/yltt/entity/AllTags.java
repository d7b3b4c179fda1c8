/*
 * Holds two tag lists, parent tags and sub tags, on top of the fields inherited from BaseInfo;
 * either list stays null until its setter runs.
 */
package com.belnenia.yltt.entity;

import java.util.List;

/**
 * 所有标签
 */
public class AllTags extends BaseInfo {
    private List<FatherTag> fatherTag;
    private List<SubTag> subTag;

    public List<FatherTag> getFatherTag() {
        return fatherTag;
    }

    public void setFatherTag(List<FatherTag> fatherTag) {
        this.fatherTag = fatherTag;
    }

    public List<SubTag> getSubTag() {
        return subTag;
    }

    public void setSubTag(List<SubTag> subTag) {
        this.subTag = subTag;
    }
}
