/*
 * Holds one saved answer: its own id, the id and subject text of the question it belongs to, and
 * the answer body, all strings with plain accessors. It does not extend BaseInfo, so it carries no
 * status fields.
 */
package com.belnenia.yltt.entity;

/**
 * 回答草稿
 */
public class DraftAnswer {
    private String id;
    private String askId;
    private String askSubject;
    private String answerContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public String getAskSubject() {
        return askSubject;
    }

    public void setAskSubject(String askSubject) {
        this.askSubject = askSubject;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }
}
