package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.QAAnswerDetialActivity;
import com.belnenia.yltt.entity.AnswerInfo;

import java.util.ArrayList;

/**
 * 我的回答（XRecyclerView），点击打开回答详情
 */
public class QAAnswersAdapter extends RecyclerView.Adapter<QAAnswersAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<AnswerInfo> list;

    public QAAnswersAdapter(Activity activity, ArrayList<AnswerInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.incold_qa_answers_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AnswerInfo info = list.get(position);
        holder.title.setText(info.getAskSubject());
        holder.content.setText(info.getAnswerContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(activity, QAAnswerDetialActivity.class);
                it.putExtra("answerid", info.getAnswerId());
                activity.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
        }
    }
}
