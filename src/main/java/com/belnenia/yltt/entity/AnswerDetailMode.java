/*
 * Carries the details of one answer: the question subject and id, the answering user's icon, name,
 * id and description, vote and review counts, content, a content URL and a share URL, timestamps,
 * and the "my" vote and favorite statuses. It has its own status, error code and message fields
 * and does not extend BaseInfo. Every field is public and also has a getter and setter, so a
 * direct field write and a setter call change the same value. All values except status are
 * strings, so counts and flags must be parsed by whoever reads them.
 */
package com.belnenia.yltt.entity;

/**
 * 回答的文章
 */
public class AnswerDetailMode {

    /**
     * Two URL strings held apart from answerContent; nothing here requires any of the three to be
     * set, so each may be null independently.
     */
    public String shareUrl;
    public String answerContentUrl;
    public String askSubject;
    public String answerUserIcon;
    public String answerUserName;
    public String answerUserId;
    public String answerUserDescription;
    /**
     * Vote and review counts are kept as text; a null or non-numeric value stays as received and
     * must be checked before parsing.
     */
    public String answerUserVote;
    public String answerReviewCount;
    public String answerUpdate;
    /**
     * Status flags are strings rather than booleans, so comparisons must use equals on the
     * expected text, not reference equality.
     */
    public String answerMyVoteStatus;
    public String answerMyFavoriteStatus;
    public String answerContent;
    public String answerCreated;
    public String askId;
    /**
     * Error code and message sit beside status, but nothing in this class links them, so each must
     * be checked on its own.
     */
    public String errcode;
    public String errmsg;
    /**
     * Primitive int, so it defaults to 0 when never set, unlike the string fields, which default
     * to null.
     */
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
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

    public String getAnswerUserId() {
        return answerUserId;
    }

    public void setAnswerUserId(String answerUserId) {
        this.answerUserId = answerUserId;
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

    public String getAnswerReviewCount() {
        return answerReviewCount;
    }

    public void setAnswerReviewCount(String answerReviewCount) {
        this.answerReviewCount = answerReviewCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAnswerContentUrl() {
        return answerContentUrl;
    }

    public void setAnswerContentUrl(String answerContentUrl) {
        this.answerContentUrl = answerContentUrl;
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

    public String getAnswerMyFavoriteStatus() {
        return answerMyFavoriteStatus;
    }

    public void setAnswerMyFavoriteStatus(String answerMyFavoriteStatus) {
        this.answerMyFavoriteStatus = answerMyFavoriteStatus;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }
}
