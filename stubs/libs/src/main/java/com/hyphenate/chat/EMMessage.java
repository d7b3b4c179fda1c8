package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate IM SDK's EMMessage: one chat message (text, picture or voice) from
 * one IM user to another, unread until its receiver opens the conversation.
 */
public class EMMessage {
    private static int sSeq;
    private final String mMsgId;
    private final String mTo;
    private final String mBody;
    private final long mMsgTime = System.currentTimeMillis();
    private String mFrom;
    private boolean mUnread = true;

    private EMMessage(String to, String body) {
        synchronized (EMMessage.class) {
            mMsgId = mMsgTime + "-" + (++sSeq);
        }
        mTo = to;
        mBody = body;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(to, content);
    }

    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return new EMMessage(to, "[图片]");
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return new EMMessage(to, "[语音] " + timeLength + "\"");
    }

    public String getMsgId() {
        return mMsgId;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    /** The text shown for the message. */
    public String getBody() {
        return mBody;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        mUnread = unread;
    }
}
