/*
 * Holds one question summary: id, asker name, content, subject, hit, answer and follow counts, and
 * update and creation times, all as strings. It does not extend BaseInfo and is not Serializable,
 * unlike AnswerInfo. It serves as the element type of the lists in AskAndTypeInfo and AsksInfo.
 */
package com.belnenia.yltt.entity;

/**
 * 首页数据类型
 */
public class AskInfo {
    //问题id
    private String askId;
    //提问者
    private String askUsername;
    //内容
    private String askContent;
    //浏览次数
    private String askHitCount;
    //问题话题
    private String askSubject;
    //回答数量
    private String askAnswerCount;
    //关注数量
    private String askFollowCount;
    //問題更新時間
    private String askUpdate;
    //問題創建時間
    private String askCreated;

    /**
     * The asker is stored as a plain username string; AskDetailInfo uses separate nickname, icon
     * and description fields instead.
     */
    public String getAskUsername() {
        return askUsername;
    }

    public void setAskUsername(String askUsername) {
        this.askUsername = askUsername;
    }

    public String getAskContent() {
        return askContent;
    }

    public void setAskContent(String askContent) {
        this.askContent = askContent;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    /**
     * Hit, answer and follow counts are strings; parse before any arithmetic, and expect null when
     * a count was never set.
     */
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

    /**
     * Update and creation times are unparsed strings, returned exactly as set.
     */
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
}
