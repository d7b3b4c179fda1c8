package com.belnenia.yltt.entity;

import java.util.List;

/**
 * 收藏的文章列表
 */
public class ArticleCollectMode {

    public String status;
    public List<ArrNewsData> arrNews;

    /**
     * Same JSON shape as ArticleInfo, so a row can be handed on wherever an ArticleInfo is expected.
     */
    public static class ArrNewsData extends ArticleInfo {
    }
}
