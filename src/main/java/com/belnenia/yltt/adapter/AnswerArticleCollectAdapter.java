/*
 * Fills TitleContentAdapter rows with comments: the row title is the commented article's title and
 * the body is the comment text. intent builds the screen opened for a row, a VideoDetailActivity
 * that carries the article's newsId.
 */
package com.belnenia.yltt.adapter;

import android.app.Activity;
import android.content.Intent;

import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.common.adapter.TitleContentAdapter;
import com.belnenia.yltt.entity.AnswersArticalMode;

import java.util.ArrayList;

/**
 * 帖子评论列表：标题为所评论的文章，点击打开文章，长按交给 OnClickListener
 */
public class AnswerArticleCollectAdapter extends TitleContentAdapter<AnswersArticalMode.ArrComment> {

    public AnswerArticleCollectAdapter(Activity activity, ArrayList<AnswersArticalMode.ArrComment> list) {
        super(activity, list);
    }

    @Override
    protected void bind(ViewHolder holder, AnswersArticalMode.ArrComment comment) {
        holder.title.setText(comment.newsTitle);
        holder.content.setText(comment.commentContent);
    }

    @Override
    protected Intent intent(AnswersArticalMode.ArrComment comment) {
        // The extra key article_id must match what VideoDetailActivity reads.
        return new Intent(activity, VideoDetailActivity.class).putExtra("article_id", comment.newsId);
    }
}
