/*
 * Holds one message: the sender's uid, nickname and photo, the article it points to, a date, a
 * state and a type; only id is an int.
 */
package com.belnenia.yltt.entity;

public class MessageInfo extends BaseInfo {

    /**
     * id
     */
    public int id;

    /**
     * 消息标题
     */
    public String title;

    /**
     * 发送消息人uid
     */
    public String fromUid;

    /**
     * 发送消息人昵称
     */
    public String fromNickname;

    /**
     * 发送消息人头像
     */

    public String fromHeadphoto;

    /**
     * 文章id
     */
    public String toArticleId;

    /**
     * 文章链接
     */
    public String toArticleUrl;

    /**
     * 文章内容
     */
    public String toArticleContent;

    /**
     * 时间
     */
    public String date;

    /**
     * 消息状态
     */
    public String state;

    /**
     * 消息类型
     */
    public String msgType;

    /**
     * Lists all eleven fields in declaration order without quotes, so a null field prints as null
     * and an empty title leaves nothing after title=.
     */
    @Override
    public String toString() {
        return "MessageInfo [id=" + id + ", title=" + title + ", fromUid=" + fromUid + ", fromNickname=" + fromNickname
                + ", fromHeadphoto=" + fromHeadphoto + ", toArticleId=" + toArticleId + ", toArticleUrl=" + toArticleUrl
                + ", toArticleContent=" + toArticleContent + ", date=" + date + ", state=" + state + ", msgType="
                + msgType + "]";
    }
}
