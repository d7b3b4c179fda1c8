/*
 * Binds the user's answers into TitleContentAdapter's title-and-content rows. A tap opens the
 * answer detail page with the answer id passed under the extra "answerid".
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.content.Intent;

import com.belnenia.yltt.activity.QAAnswerDetialActivity;
import com.belnenia.yltt.entity.AnswerInfo;

import java.util.ArrayList;

/**
 * 我的回答（XRecyclerView），点击打开回答详情
 */
public class QAAnswersAdapter extends TitleContentAdapter<AnswerInfo> {

    public QAAnswersAdapter(Activity activity, ArrayList<AnswerInfo> list) {
        super(activity, list);
    }

    @Override
    protected void bind(ViewHolder holder, AnswerInfo info) {
        // The title is the question's subject; the content is the answer text.
        holder.title.setText(info.getAskSubject());
        holder.content.setText(info.getAnswerContent());
    }

    @Override
    protected Intent intent(AnswerInfo info) {
        return new Intent(activity, QAAnswerDetialActivity.class).putExtra("answerid", info.getAnswerId());
    }
}
