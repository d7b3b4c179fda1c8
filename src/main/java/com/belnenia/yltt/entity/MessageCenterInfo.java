/*
 * One message record with an int id and string fields for its kind, text, date, sender, jump
 * target and read state. It has no base class and no logic beyond its accessors.
 */
package com.belnenia.yltt.entity;

/**
 * 消息中心的一条消息，存于本地数据库
 */
public class MessageCenterInfo {
    /**
     * Because this is an int, an unset id reads as 0 rather than null.
     */
    private int _id;
    private String msgType;
    private String content;
    /**
     * The date is a string, so sorting or date arithmetic needs parsing first.
     */
    private String createdDate;
    private String userName;
    /**
     * jumpId and jumpUrl are set independently; nothing here decides which one applies.
     */
    private String jumpId;
    private String jumpUrl;
    /**
     * A free-form string; this class defines no allowed values for it.
     */
    private String messageStatus;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getJumpId() {
        return jumpId;
    }

    public void setJumpId(String jumpId) {
        this.jumpId = jumpId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }
}
