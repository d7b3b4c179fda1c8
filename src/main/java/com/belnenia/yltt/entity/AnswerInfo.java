/*
 * Holds one answer within a question's answer list: the question subject, the answering user's id,
 * icon, name, description and vote count, the answer images, content and timestamps, plus vote
 * status, answer id and agree count. AskDetailInfo keeps an ArrayList of these. It implements
 * Serializable and all its fields are Strings, so an instance can go through Java serialization as
 * a whole.
 */
package com.belnenia.yltt.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping fields changes it, and data serialized before the change will no longer read back.
 */
public class AnswerInfo implements Serializable {
    private String askSubject;
    private String answerUserId;
    private String answerUserIcon;
    private String answerUserName;
    private String answerUserDescription;
    /**
     * Held apart from answerAgreeCount below; they are two separate fields and nothing here keeps
     * them in step.
     */
    private String answerUserVote;
    /**
     * Images are a single string, not a list; how several images are packed into it is decided
     * outside this class.
     */
    private String answerImages;
    private String answerContent;
    private String answerUpdate;
    /**
     * Update and creation times are unparsed strings, passed through exactly as set.
     */
    private String answerCreated;
    //投票状态
    private String answerMyVoteStatus;
    //回答ID
    private String answerId;
    //答案赞同次数
    private String answerAgreeCount;

    public String getAnswerImages() {
        return answerImages;
    }

    public void setAnswerImages(String answerImages) {
        this.answerImages = answerImages;
    }

    public String getAnswerAgreeCount() {
        return answerAgreeCount;
    }

    public void setAnswerAgreeCount(String answerAgreeCount) {
        this.answerAgreeCount = answerAgreeCount;
    }

    public String getAskSubject() {
        return askSubject;
    }

    public String getAnswerUserId() {
        return answerUserId;
    }

    public void setAnswerUserId(String answerUserId) {
        this.answerUserId = answerUserId;
    }

    public void setAskSubject(String askSubject) {
        this.askSubject = askSubject;
    }

    public String getAnswerMyVoteStatus() {
        return answerMyVoteStatus;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setAnswerMyVoteStatus(String answerMyVoteStatus) {
        this.answerMyVoteStatus = answerMyVoteStatus;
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
}
