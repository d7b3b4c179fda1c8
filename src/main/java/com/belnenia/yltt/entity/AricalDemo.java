/*
 * Holds a status, error code and message, a user name, and a list of article entries carrying ids,
 * flag, subject, subscription, share, video, count, image, agree and favorite fields.
 * ArrArticleInfo is a non-static inner class, so each entry is tied to an enclosing AricalDemo
 * instance. The outer fields are public with no accessors; the entry fields are public and also
 * have getters and setters, so both routes reach the same value.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

public class AricalDemo {

    public int status;
    public String errcode;
    public String errmsg;
    public String userName;
    public ArrayList<ArrArticleInfo> arrArticleInfo;

    /**
     * Being a non-static inner class, it can only be created with an enclosing instance; code
     * outside AricalDemo must write outer.new ArrArticleInfo().
     */
    public class ArrArticleInfo {
        public String id;
        /**
         * Flags such as is_top and is_topic are strings, not booleans, so tests must compare the
         * text with equals.
         */
        public String is_top;
        public String is_topic;
        public String subject;
        /**
         * The subscription name and its id are separate strings; setting one never updates the
         * other.
         */
        public String subscription;
        public String subscription_id;
        public String type;
        public String shareSubject;
        public String shareIntro;
        public String shareIcon;
        public String video_url;
        public String video_icon;
        public String reviewCount;
        /**
         * Review and view counts are strings; a null or non-numeric value must be handled before
         * parsing.
         */
        public String viewCount;
        public String created;
        /**
         * Images come as a list of strings; it is null when never set, so callers must check
         * before iterating.
         */
        public ArrayList<String> arrImg;
        /**
         * iAgree is read and written through getiAgree and setiAgree, whose lower-case i follows
         * the field name as it stands.
         */
        public String iAgree;
        public String agreeCount;
        public String favorited;
        public String shareUrl;
        public String url;

        /**
         * Accessors read and write the public fields directly, so reading a field and calling its
         * getter always give the same value.
         */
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


        public String getReviewCount() {
            return reviewCount;
        }

        public void setReviewCount(String reviewCount) {
            this.reviewCount = reviewCount;
        }

        public String getViewCount() {
            return viewCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getVideo_icon() {
            return video_icon;
        }

        public void setVideo_icon(String video_icon) {
            this.video_icon = video_icon;
        }

        public String getSubscription_id() {
            return subscription_id;
        }

        public void setSubscription_id(String subscription_id) {
            this.subscription_id = subscription_id;
        }

        public String getSubscription() {
            return subscription;
        }

        public void setSubscription(String subscription) {
            this.subscription = subscription;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getAgreeCount() {
            return agreeCount;
        }

        public void setAgreeCount(String agreeCount) {
            this.agreeCount = agreeCount;
        }

        /**
         * Returns the iAgree string unchanged; its lower-case i matches the field, and code that
         * looks up accessors by name must use this exact spelling.
         */
        public String getiAgree() {
            return iAgree;
        }

        public void setiAgree(String iAgree) {
            this.iAgree = iAgree;
        }

        public String getFavorited() {
            return favorited;
        }

        public void setFavorited(String favorited) {
            this.favorited = favorited;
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

        public String getShareIcon() {
            return shareIcon;
        }

        public void setShareIcon(String shareIcon) {
            this.shareIcon = shareIcon;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it show up in
         * this entry.
         */
        public ArrayList<String> getArrImg() {
            return arrImg;
        }

        /**
         * Stores the caller's list by reference, so later edits to that list by the caller are
         * seen here too.
         */
        public void setArrImg(ArrayList<String> arrImg) {
            this.arrImg = arrImg;
        }

    }


}
