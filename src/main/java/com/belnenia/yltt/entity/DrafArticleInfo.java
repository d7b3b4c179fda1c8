/*
 * A status reply carrying a list of drafts. The nested ArticleInfo holds only an id, title and
 * content, and inside this file it shadows the package's ArticleInfo.
 */
package com.belnenia.yltt.entity;

import java.util.List;

/**
 * 文章草稿列表
 */
public class DrafArticleInfo extends BaseInfo {
    /**
     * The element type is the nested class, not com.belnenia.yltt.entity.ArticleInfo, and the two
     * types are not interchangeable.
     */
    private List<ArticleInfo> articles;

    public List<ArticleInfo> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleInfo> articles) {
        this.articles = articles;
    }

    /**
     * 草稿文章，fastjson 从 arrArticle 的元素解析
     */
    public static class ArticleInfo {
        private String id;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
