/*
 * Extends BaseInfo with one subscription's details, its share texts and its article list.
 */
package com.belnenia.yltt.entity;

import java.util.List;

public class RssDetailInfo extends BaseInfo {

    public String updated;
    public String subject;
    public String intro;
    public String shareUrl;
    public String shareSubject;
    public String shareIntro;
    public String shareIcon;
    public String icon;
    public String id;
    public String attentioned;

    public List<ArticleInfo> articles;

    /**
     * Prints id, updated, subject, intro, icon and attentioned on separate lines, then the
     * articles list's own toString, so articles must be non-null here.
     */
    @Override
    public String toString() {
        return "id:"+id+"\n"+"updated:"+updated+"\n"+"subject:"+subject+"\n"
                +"intro:"+intro+"\n"+"icon:"+icon+"\n"+"attentioned:"+attentioned+"\n"+articles.toString();
    }
}
