/*
 * Shows saved Q&A answers through TitleContentAdapter, using the question subject as the row title
 * and the answer text as the body. intent maps each row to a QAAnswerDetialActivity, keyed by the
 * item's id under answerid.
 */
package com.belnenia.yltt.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.belnenia.yltt.activity.QAAnswerDetialActivity;
import com.belnenia.yltt.common.adapter.TitleContentAdapter;
import com.belnenia.yltt.entity.FavoriteInvitationMode;

import java.util.ArrayList;

/**
 * 帖子收藏列表：点击打开回答，长按交给 OnClickListener（取消收藏）
 */
public class FavoriteInvitationAdapter extends TitleContentAdapter<FavoriteInvitationMode.FAvoriteArrNews> {

    public FavoriteInvitationAdapter(FragmentActivity activity, ArrayList<FavoriteInvitationMode.FAvoriteArrNews> list) {
        super(activity, list);
    }

    @Override
    protected void bind(ViewHolder holder, FavoriteInvitationMode.FAvoriteArrNews news) {
        holder.title.setText(news.getAskSubject());
        holder.content.setText(news.getAnswerContent());
    }

    @Override
    protected Intent intent(FavoriteInvitationMode.FAvoriteArrNews news) {
        // The saved item's own id is sent as the answer id.
        return new Intent(activity, QAAnswerDetialActivity.class).putExtra("answerid", news.getId());
    }
}
