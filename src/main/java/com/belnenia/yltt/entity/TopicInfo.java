/*
 * Holds a topic's id, keyword, icon, intro and background photo as private strings, each read and
 * written only through its own plain getter and setter, with no checks, so a value set is returned
 * unchanged.
 */
package com.belnenia.yltt.entity;

public class TopicInfo {
    private String id;
    private String keyword;
    private String topicicon;
    private String intro;
    private String bgphoto;

    public String getBgphoto() {
        return bgphoto;
    }

    public void setBgphoto(String bgphoto) {
        this.bgphoto = bgphoto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicicon() {
        return topicicon;
    }

    public void setTopicicon(String topicicon) {
        this.topicicon = topicicon;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
