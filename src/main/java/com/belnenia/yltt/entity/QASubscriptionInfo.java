/*
 * Basic subscription fields, all strings with plain accessors. SubscriptionInfo extends this class
 * and adds follow and account fields, so a SubscriptionInfo can be used wherever this type is
 * expected.
 */
package com.belnenia.yltt.entity;

/**
 * 我的订阅号
 */
public class QASubscriptionInfo {
    private String id;
    private String subject;
    private String intro;
    private String icon;
    /**
     * The update time is a string, so comparing or sorting by it needs parsing first.
     */
    private String updated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }
}
