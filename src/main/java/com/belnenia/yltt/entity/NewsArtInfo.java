/*
 * A status reply with three public fields: the article, its subscription, and a list of related
 * items.
 */
package com.belnenia.yltt.entity;

import java.util.List;

/**
 * 文章详情：文章、所属订阅号和相关文章。内部类非静态，用 outer.new Article() 创建
 */
public class NewsArtInfo extends BaseInfo {

    public Article article;
    public Subscription subscription;
    public List<Relate> relate;

    /**
     * These inner classes are not static, so each instance holds a reference to an enclosing
     * NewsArtInfo, and a parser must supply an outer instance to create one.
     */
    public class Article {
        public String id;
        public String url;
        public String subject;
        public String created;
        public String agreeCount;
        public String reviewCount;
        public String iAgree;
        public String favorited;
        public String shareUrl;
        public String shareSubject;
        public String shareIntro;
        public String shareIcon;
    }

    public class Subscription {
        public String id;
        public String name;
        public String attentioned;
    }

    public class Relate {
        /**
         * Relate.id is an int, while Article.id and Subscription.id are strings.
         */
        public int id;
        public String subject;
    }
}
