/*
 * Extends BaseInfo with one topic's id, keyword, icon, background photo and intro plus its
 * attention, item and read counts, all private strings behind plain getters and setters that
 * neither check nor convert.
 */
package com.belnenia.yltt.entity;

public class TopicItemInfo extends BaseInfo {
    private String id;
    private String keyword;
    private String topicicon;
    private String bgPhoto;
    private String intro;
    /**
     * The counts are strings, so anything comparing or adding them must parse first, and a
     * non-numeric value passes through untouched.
     */
    private String attentionCount;
    private String itemCount;
    private String readcount;


    public String getReadcount() {
        return readcount;
    }

    public void setReadcount(String readcount) {
        this.readcount = readcount;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTopicicon() {
        return topicicon;
    }

    public void setTopicicon(String topicicon) {
        this.topicicon = topicicon;
    }

    public String getBgPhoto() {
        return bgPhoto;
    }

    public void setBgPhoto(String bgPhoto) {
        this.bgPhoto = bgPhoto;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }
}
