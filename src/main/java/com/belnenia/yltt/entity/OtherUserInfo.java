/*
 * Holds another user's profile: counts, a description, follow state, share data, links and flags,
 * all private behind getters and setters. Some fields are declared below the accessors that use
 * them.
 */
package com.belnenia.yltt.entity;

public class OtherUserInfo extends BaseInfo {
    private String id;
    /**
     * hx_name is reached only through getHx_name and setHx_name, which keep the underscore in
     * their names.
     */
    private String hx_name;
    private String nickname;
    private String sex;
    private String usericon;
    /**
     * articleCount, questionCount and answerCount are Strings, so they need parsing before any
     * arithmetic, and an unset count is null.
     */
    private String articleCount;
    private String questionCount;
    private String answerCount;
    private String description;
    /**
     * followed holds the follow state as text, not as a boolean.
     */
    private String followed;

    /**
     * The four share fields together hold a link, subject, intro and icon for sharing this
     * profile.
     */
    private String shareUrl;
    private String shareSubject;
    private String shareIntro;
    private String shareIcon;
    /**
     * is_post_question is an int, so it reads 0 until set, while the String fields read null.
     */
    private int is_post_question;


    /**
     * getArticleCount sits here, while its setter comes further down beside the other count
     * accessors.
     */
    public String getArticleCount() {
        return articleCount;
    }

    private String invite_page;
    /**
     * follow_num and fans_list are Strings; fans_list holds one string, not a list object.
     */
    private String follow_num;

    public int getIs_post_question() {
        return is_post_question;
    }

    public void setIs_post_question(int is_post_question) {
        this.is_post_question = is_post_question;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareSubject() {
        return shareSubject;
    }

    public void setShareSubject(String shareSubject) {
        this.shareSubject = shareSubject;
    }

    public String getShareIntro() {
        return shareIntro;
    }

    public void setShareIntro(String shareIntro) {
        this.shareIntro = shareIntro;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getInvite_page() {
        return invite_page;
    }

    public void setInvite_page(String invite_page) {
        this.invite_page = invite_page;
    }


    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public String getFans_list() {
        return fans_list;
    }

    public void setFans_list(String fans_list) {
        this.fans_list = fans_list;
    }

    /**
     * This field is declared after its accessors; where a field sits in the class does not change
     * how the accessors work.
     */
    private String fans_list;

    public int getIs_authentication() {
        return is_authentication;
    }

    public void setIs_authentication(int is_authentication) {
        this.is_authentication = is_authentication;
    }

    /**
     * is_authentication is an int like is_post_question, so an unset value is 0.
     */
    private int is_authentication;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUsericon() {
        return usericon;
    }

    public void setUsericon(String usericon) {
        this.usericon = usericon;
    }

    public void setArticleCount(String articleCount) {
        this.articleCount = articleCount;
    }


    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }


    public String getHx_name() {
        return hx_name;
    }

    public void setHx_name(String hx_name) {
        this.hx_name = hx_name;
    }
}
