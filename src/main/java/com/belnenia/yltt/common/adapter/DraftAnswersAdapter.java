package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.DraftAnswer;

import java.util.ArrayList;

/**
 * 回答草稿列表：点击继续编辑，长按删除
 */
public class DraftAnswersAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<DraftAnswer> list;
    private OnClickListener onClickListener;
    private ArticleDraftAdapter.OnClickListener onLongClickListener;

    public DraftAnswersAdapter(Activity context, ArrayList<DraftAnswer> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnClickListener {
        void onClickListener(int position);
    }

    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
    }

    public void setOnLongClickListener(ArticleDraftAdapter.OnClickListener l) {
        this.onLongClickListener = l;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public DraftAnswer getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.incold_qa_answers_item, parent, false);
        }
        DraftAnswer info = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(info.getAskSubject());
        ((TextView) convertView.findViewById(R.id.content)).setText(ArticleDraftAdapter.plainText(info.getAnswerContent()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickListener(position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickListener != null) {
                    onLongClickListener.onClickListener(position);
                }
                return true;
            }
        });
        return convertView;
    }
}
