package com.belnenia.yltt.entity;

/**
 * 订阅号
 */
public class SubscriptionInfo {
    private String id;
    private String subject;
    private String intro;
    private String icon;
    private String updated;
    private String attentioned;
    private String account_id;
    private String attention_account;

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

    public String getAttentioned() {
        return attentioned;
    }

    public void setAttentioned(String attentioned) {
        this.attentioned = attentioned;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAttention_account() {
        return attention_account;
    }

    public void setAttention_account(String attention_account) {
        this.attention_account = attention_account;
    }
}
