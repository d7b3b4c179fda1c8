/*
 * Represents one part of content being published. type says whether it is text or an image, and
 * the other fields hold the text or the image paths.
 */
package com.belnenia.yltt.entity;

/**
 * 发布内容的一段：文字或图片
 */
public class PublishEditInfo {
    /**
     * Compare type against these constants with equals; nothing here checks that type is one of
     * them.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMG = "img";

    private String type;
    private String text;
    private String imgPath;
    /**
     * Kept apart from imgPath. Neither path is tied to type, so a text entry can still hold paths.
     */
    private String imgServicePath;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgServicePath() {
        return imgServicePath;
    }

    public void setImgServicePath(String imgServicePath) {
        this.imgServicePath = imgServicePath;
    }
}
