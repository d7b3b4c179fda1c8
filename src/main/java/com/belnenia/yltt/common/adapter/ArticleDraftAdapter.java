/*
 * Adapts article drafts to DraftAdapter by supplying each draft's title and JSON body;
 * DraftAdapter reduces the body to plain text for display.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;

import com.belnenia.yltt.entity.DrafArticleInfo;

import java.util.List;

/**
 * 文章草稿列表：点击编辑，长按删除
 */
public class ArticleDraftAdapter extends DraftAdapter<DrafArticleInfo.ArticleInfo> {

    public ArticleDraftAdapter(Activity context, List<DrafArticleInfo.ArticleInfo> list) {
        super(context, list);
    }

    @Override
    protected String title(DrafArticleInfo.ArticleInfo info) {
        return info.getTitle();
    }

    @Override
    protected String content(DrafArticleInfo.ArticleInfo info) {
        return info.getContent();
    }
}
