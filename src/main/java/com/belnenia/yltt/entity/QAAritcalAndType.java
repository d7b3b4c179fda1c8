/*
 * A status reply pairing a user name with a list of the package's ArticleInfo rows. The getter
 * returns the stored list itself, so changes made through it affect this object.
 */
package com.belnenia.yltt.entity;

import java.util.ArrayList;

/**
 * 用户的文章列表
 */
public class QAAritcalAndType extends BaseInfo {
    private String userName;
    private ArrayList<ArticleInfo> arrArticleInfo;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ArrayList<ArticleInfo> getArrArticleInfo() {
        return arrArticleInfo;
    }

    public void setArrArticleInfo(ArrayList<ArticleInfo> arrArticleInfo) {
        this.arrArticleInfo = arrArticleInfo;
    }
}
