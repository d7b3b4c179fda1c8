/*
 * Data holder for one article row. Every value, counts and flags included, is a String, and the
 * images are a String array, each with a plain getter and setter and no checks. Implementing
 * Serializable lets Java serialization write the object, which works because String and String[]
 * are serializable too.
 */
package com.belnenia.yltt.entity;

import java.io.Serializable;

/**
 * 文章列表项（新闻、视频、收藏），属性名即 JSON 键名
 */
public class ArticleInfo implements Serializable {
    private String id;
    private String type;
    private String subject;
    private String subscription;
    private String subscription_id;
    private String created;
    /**
     * Counts are strings, so callers must parse them before doing arithmetic. A null or
     * non-numeric value would make Integer.parseInt throw.
     */
    private String viewCount;
    private String reviewCount;
    private String agreeCount;
    /**
     * Flags are strings, not booleans, so they must be tested by comparing text.
     */
    private String is_top;
    private String is_topic;
    /**
     * Null until set. The getter returns the stored array itself, so changes made through it alter
     * this object.
     */
    private String[] arrImg;
    private String url;
    /**
     * Under the JavaBeans naming rule, getIAgree and setIAgree name the property IAgree, not
     * iAgree, because the two letters after get are both upper case. A bean-based mapper may
     * therefore bind it under that name.
     */
    private String iAgree;
    private String favorited;
    /**
     * The four share fields are independent of subject and url and are not filled from them.
     */
    private String shareUrl;
    private String shareSubject;
    private String shareIntro;
    private String shareIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getSubscription_id() {
        return subscription_id;
    }

    public void setSubscription_id(String subscription_id) {
        this.subscription_id = subscription_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_topic() {
        return is_topic;
    }

    public void setIs_topic(String is_topic) {
        this.is_topic = is_topic;
    }

    public String[] getArrImg() {
        return arrImg;
    }

    public void setArrImg(String[] arrImg) {
        this.arrImg = arrImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIAgree() {
        return iAgree;
    }

    public void setIAgree(String iAgree) {
        this.iAgree = iAgree;
    }

    public String getFavorited() {
        return favorited;
    }

    public void setFavorited(String favorited) {
        this.favorited = favorited;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareSubject() {
        return shareSubject;
    }

    public void setShareSubject(String shareSubject) {
        this.shareSubject = shareSubject;
    }

    public String getShareIntro() {
        return shareIntro;
    }

    public void setShareIntro(String shareIntro) {
        this.shareIntro = shareIntro;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }
}
