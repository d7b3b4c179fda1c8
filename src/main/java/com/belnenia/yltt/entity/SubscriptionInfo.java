/*
 * Adds a follow flag and two account fields, all strings, to the fields inherited from
 * QASubscriptionInfo. Through inheritance, one object serves both types, and the base accessors
 * work unchanged.
 */
package com.belnenia.yltt.entity;

/**
 * 订阅号
 */
public class SubscriptionInfo extends QASubscriptionInfo {
    private String attentioned;
    private String account_id;
    private String attention_account;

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
