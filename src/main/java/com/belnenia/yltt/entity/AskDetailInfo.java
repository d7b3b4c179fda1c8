/*
 * Holds a question's full details: counts, subject, content, the asker's profile, share URL,
 * timestamps, the following flag, images and the list of AnswerInfo answers. It extends BaseInfo
 * and implements Serializable, so serializing succeeds only if every field's runtime value is
 * serializable. The answers are an ArrayList of Serializable AnswerInfo, while the content is
 * typed only as a List of Map, so its concrete list and map types decide.
 */
package com.belnenia.yltt.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 问题详情数据类型
 */
public class AskDetailInfo extends BaseInfo implements Serializable {

    //浏览次数
    private String askHitCount;
    //问题话题
    private String askSubject;
    //回答数量
    private String askAnswerCount;
    //关注数量
    private String askFollowCount;
    //问题内容
    private List<Map<String, String>> askContent;
    /**
     * userId, shareUrl and the two timestamps carry no notes; like the counts, they are strings
     * kept exactly as received.
     */
    private String userId;
    private String shareUrl;
    private String askUpdate;
    private String askCreated;

    //我是否关注
    private String following;

    //提问者图标
    private String askUsericon;
    //提问者名称
    private String askNickname;
    //提问者描述
    private String askDescription;
    //问题图片
    private String askImages;

    //文章答案
    private ArrayList<AnswerInfo> arrAnswer;

    /**
     * Prints all fifteen declared fields but none of BaseInfo's, since super.toString is not
     * called.
     */
    @Override
    public String toString() {
        // askContent is quoted like a string but holds a list, so for an ArrayList of HashMaps it
        // prints as askContent='[{k=v}]'; arrAnswer is unquoted and prints each AnswerInfo as
        // class name and hash, since AnswerInfo defines no toString.
        return "AskDetailInfo{" +
                "askHitCount='" + askHitCount + '\'' +
                ", askSubject='" + askSubject + '\'' +
                ", askAnswerCount='" + askAnswerCount + '\'' +
                ", askFollowCount='" + askFollowCount + '\'' +
                ", askContent='" + askContent + '\'' +
                ", userId='" + userId + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", askUpdate='" + askUpdate + '\'' +
                ", askCreated='" + askCreated + '\'' +
                ", following='" + following + '\'' +
                ", askUsericon='" + askUsericon + '\'' +
                ", askNickname='" + askNickname + '\'' +
                ", askDescription='" + askDescription + '\'' +
                ", askImages='" + askImages + '\'' +
                ", arrAnswer=" + arrAnswer +
                '}';
    }

    public String getAskImages() {
        return askImages;
    }

    public void setAskImages(String askImages) {
        this.askImages = askImages;
    }

    public String getAskUsericon() {
        return askUsericon;
    }

    public void setAskUsericon(String askUsericon) {
        this.askUsericon = askUsericon;
    }

    public String getAskNickname() {
        return askNickname;
    }

    public void setAskNickname(String askNickname) {
        this.askNickname = askNickname;
    }

    public String getAskDescription() {
        return askDescription;
    }

    public void setAskDescription(String askDescription) {
        this.askDescription = askDescription;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returns the stored list itself, so a caller's edits to the list or its maps change this
     * object.
     */
    public List<Map<String, String>> getAskContent() {
        return askContent;
    }

    public void setAskContent(List<Map<String, String>> askContent) {
        this.askContent = askContent;
    }

    public String getAskHitCount() {
        return askHitCount;
    }

    public void setAskHitCount(String askHitCount) {
        this.askHitCount = askHitCount;
    }

    public String getAskSubject() {
        return askSubject;
    }

    public void setAskSubject(String askSubject) {
        this.askSubject = askSubject;
    }

    public String getAskAnswerCount() {
        return askAnswerCount;
    }

    public void setAskAnswerCount(String askAnswerCount) {
        this.askAnswerCount = askAnswerCount;
    }

    public String getAskFollowCount() {
        return askFollowCount;
    }

    public void setAskFollowCount(String askFollowCount) {
        this.askFollowCount = askFollowCount;
    }

    public String getAskUpdate() {
        return askUpdate;
    }

    public void setAskUpdate(String askUpdate) {
        this.askUpdate = askUpdate;
    }

    public String getAskCreated() {
        return askCreated;
    }

    public void setAskCreated(String askCreated) {
        this.askCreated = askCreated;
    }

    /**
     * The following flag is a string, not a boolean, so it must be compared as text.
     */
    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    /**
     * Returns the stored answer list itself; adding or removing entries through it changes this
     * object.
     */
    public ArrayList<AnswerInfo> getArrAnswer() {
        return arrAnswer;
    }

    public void setArrAnswer(ArrayList<AnswerInfo> arrAnswer) {
        this.arrAnswer = arrAnswer;
    }
}
