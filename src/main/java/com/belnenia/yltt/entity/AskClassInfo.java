/*
 * Pairs a category id with its display name; both are strings with plain accessors and no checks.
 */
package com.belnenia.yltt.entity;

/**
 * 问答分类
 */
public class AskClassInfo {
    private String classId;
    private String className;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
