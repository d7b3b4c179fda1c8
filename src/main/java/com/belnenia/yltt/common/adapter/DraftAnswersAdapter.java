/*
 * Feeds draft answers to the generic DraftAdapter, which owns the list and the rows; each row's
 * title is the question subject and its body is the draft's answer text.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;

import com.belnenia.yltt.entity.DraftAnswer;

import java.util.ArrayList;

/**
 * 回答草稿列表：点击继续编辑，长按删除
 */
public class DraftAnswersAdapter extends DraftAdapter<DraftAnswer> {

    public DraftAnswersAdapter(Activity context, ArrayList<DraftAnswer> list) {
        super(context, list);
    }

    @Override
    protected String title(DraftAnswer info) {
        return info.getAskSubject();
    }

    @Override
    protected String content(DraftAnswer info) {
        return info.getAnswerContent();
    }
}
