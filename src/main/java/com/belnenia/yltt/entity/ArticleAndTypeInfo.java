/*
 * Pairs a type string with two lists, article entries and subscriptions, on top of BaseInfo's
 * fields. Nothing here ties either list to the value of type, so any list may be null or empty
 * whatever type says.
 */
package com.belnenia.yltt.entity;

import java.util.List;

/**
 * 文章展示数据类型
 */
public class ArticleAndTypeInfo extends BaseInfo {


    private String type;

    private List<ArticleInfo> arrArticleInfo;

    private List<SubscriptionInfo> arrSubscription;


    public List<ArticleInfo> getArrArticleInfo() {
        return arrArticleInfo;
    }

    public void setArrArticleInfo(List<ArticleInfo> arrArticleInfo) {
        this.arrArticleInfo = arrArticleInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<SubscriptionInfo> getArrSubscription() {
        return arrSubscription;
    }

    public void setArrSubscription(List<SubscriptionInfo> arrSubscription) {
        this.arrSubscription = arrSubscription;
    }
}
