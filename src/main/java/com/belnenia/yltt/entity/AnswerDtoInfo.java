/*
 * Carries the details of one answer as a BaseInfo subclass, with private string fields reached
 * only through getters and setters. The fields cover the question subject and id, the answering
 * user, the review count, the share URL, content, timestamps, and vote and favorite statuses.
 * toString joins every declared field into one line, printing the word null for any unset value.
 */
package com.belnenia.yltt.entity;

/**
 * Extends BaseInfo, so whatever that parent declares is shared with the other entity classes here
 * that extend it, such as AllTags and AsksInfo.
 */
public class AnswerDtoInfo extends BaseInfo {

    /**
     * The question subject; like every field in this class it is a String and is null until set.
     */
    private String askSubject;
    //回答者图标
    private String answerUserIcon;
    //回答者名称
    private String answerUserName;
    //回答者ID
    private String answerUserId;
    //回答者描述
    private String answerUserDescription;
    //获得的赞同数量
    private String answerUserVote;
    //评论数
    private String answerReviewCount;
    //分享网址
    private String shareUrl;

    /**
     * Answer body and its update and creation times, all kept as raw strings with no parsing or
     * formatting applied.
     */
    private String answerContent;
    private String answerUpdate;
    private String answerCreated;
    //投票状态
    private String answerMyVoteStatus;
    //收藏状态
    private String answerMyFavoriteStatus;

    /**
     * Question id, declared last and apart from askSubject; toString likewise prints it last,
     * after the two status fields.
     */
    private String askId;

    /**
     * Lists all fourteen declared fields in declaration order; it does not call super.toString, so
     * inherited values are left out, and any field added later must be appended here by hand.
     */
    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so askId set to 7 ends the text with askId='7'}
        // and an unset askId gives askId='null'}.
        return "AnswerDtoInfo{" +
                "askSubject='" + askSubject + '\'' +
                ", answerUserIcon='" + answerUserIcon + '\'' +
                ", answerUserName='" + answerUserName + '\'' +
                ", answerUserId='" + answerUserId + '\'' +
                ", answerUserDescription='" + answerUserDescription + '\'' +
                ", answerUserVote='" + answerUserVote + '\'' +
                ", answerReviewCount='" + answerReviewCount + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", answerContent='" + answerContent + '\'' +
                ", answerUpdate='" + answerUpdate + '\'' +
                ", answerCreated='" + answerCreated + '\'' +
                ", answerMyVoteStatus='" + answerMyVoteStatus + '\'' +
                ", answerMyFavoriteStatus='" + answerMyFavoriteStatus + '\'' +
                ", askId='" + askId + '\'' +
                '}';
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    /**
     * The review count is returned as stored text; callers parse it if they need a number.
     */
    public String getAnswerReviewCount() {
        return answerReviewCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getAnswerUserId() {
        return answerUserId;
    }

    public void setAnswerUserId(String answerUserId) {
        this.answerUserId = answerUserId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setAnswerReviewCount(String answerReviewCount) {
        this.answerReviewCount = answerReviewCount;
    }

    public String getAnswerMyFavoriteStatus() {
        return answerMyFavoriteStatus;
    }

    public void setAnswerMyFavoriteStatus(String answerMyFavoriteStatus) {
        this.answerMyFavoriteStatus = answerMyFavoriteStatus;
    }

    public String getAskSubject() {
        return askSubject;
    }

    public void setAskSubject(String askSubject) {
        this.askSubject = askSubject;
    }

    public String getAnswerUserIcon() {
        return answerUserIcon;
    }

    public void setAnswerUserIcon(String answerUserIcon) {
        this.answerUserIcon = answerUserIcon;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }

    public void setAnswerUserName(String answerUserName) {
        this.answerUserName = answerUserName;
    }

    public String getAnswerUserDescription() {
        return answerUserDescription;
    }

    public void setAnswerUserDescription(String answerUserDescription) {
        this.answerUserDescription = answerUserDescription;
    }

    public String getAnswerUserVote() {
        return answerUserVote;
    }

    public void setAnswerUserVote(String answerUserVote) {
        this.answerUserVote = answerUserVote;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getAnswerUpdate() {
        return answerUpdate;
    }

    public void setAnswerUpdate(String answerUpdate) {
        this.answerUpdate = answerUpdate;
    }

    public String getAnswerCreated() {
        return answerCreated;
    }

    public void setAnswerCreated(String answerCreated) {
        this.answerCreated = answerCreated;
    }

    public String getAnswerMyVoteStatus() {
        return answerMyVoteStatus;
    }

    public void setAnswerMyVoteStatus(String answerMyVoteStatus) {
        this.answerMyVoteStatus = answerMyVoteStatus;
    }

}
