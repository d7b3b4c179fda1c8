/*
 * Fills answer rows in a list view with the question subject and the answer text. Row clicks stay
 * with the host. A long-press callback, when set, is installed on the parent list from getView and
 * receives the data index of the pressed row.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.AnswerInfo;

import java.util.ArrayList;

/**
 * 回答列表（PullToRefreshListView）。点击由宿主的 onItemClick 处理；
 * 长按经列表的 OnItemLongClickListener 交给 OnClickListener，行本身不设监听，免得挡住 onItemClick
 */
public class QAAnswersAdapter1 extends BaseAdapter {
    private Activity context;
    private ArrayList<AnswerInfo> list;
    /**
     * Long-press callback. It takes effect only after getView runs again, because getView is where
     * the list listener is installed.
     */
    private OnClickListener onLongClickListener;

    public QAAnswersAdapter1(Activity context, ArrayList<AnswerInfo> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnClickListener {
        void onClickListener(int position);
    }

    public void setOnLongClickListener(OnClickListener l) {
        this.onLongClickListener = l;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AnswerInfo getItem(int position) {
        return list.get(position);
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
        AnswerInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(info.getAskSubject());
        ((TextView) convertView.findViewById(R.id.content)).setText(info.getAnswerContent());
        // The list listener is replaced on every getView call and is installed only when the
        // parent is a ListView.
        if (onLongClickListener != null && parent instanceof ListView) {
            ((ListView) parent).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> p, View view, int pos, long id) {
                    // List positions include header rows, so the header count is subtracted: with
                    // one header, list position 3 is data index 2.
                    int i = pos - ((ListView) p).getHeaderViewsCount();
                    if (i >= 0 && i < getCount()) {
                        onLongClickListener.onClickListener(i);
                    }
                    // The press is consumed even when it lands outside the data range, such as on
                    // a header.
                    return true;
                }
            });
        }
        return convertView;
    }
}
