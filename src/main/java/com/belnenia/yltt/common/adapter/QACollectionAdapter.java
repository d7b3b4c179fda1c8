/*
 * Shows saved articles and answers as two-line rows; clicks and long presses are left to the
 * host's list listeners.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.ArticleInfo;

import java.util.List;

/**
 * 我的收藏（文章与回答），点击与长按由宿主的列表监听处理
 */
public class QACollectionAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Raw list. Every element must be an ArticleInfo, because getItem casts it and any other type
     * throws ClassCastException.
     */
    private List list;

    public QACollectionAdapter(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ArticleInfo getItem(int position) {
        return (ArticleInfo) list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.incold_qa_answers_item, parent, false);
        }
        // The second line shows the fixed label 回答 for items of type "answer" and the subscription
        // name for any other type.
        ArticleInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(info.getSubject());
        ((TextView) convertView.findViewById(R.id.content)).setText("answer".equals(info.getType()) ? "回答" : info.getSubscription());
        return convertView;
    }
}
