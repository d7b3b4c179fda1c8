package com.belnenia.yltt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.entity.AnswersArticalMode;

import java.util.ArrayList;

/**
 * 帖子评论列表：标题为所评论的文章，点击打开文章，长按交给 OnClickListener
 */
public class AnswerArticleCollectAdapter extends RecyclerView.Adapter<AnswerArticleCollectAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<AnswersArticalMode.ArrComment> list;
    private OnClickListener onLongClickListener;

    public AnswerArticleCollectAdapter(Activity activity, ArrayList<AnswersArticalMode.ArrComment> list) {
        this.activity = activity;
        this.list = list;
    }

    public interface OnClickListener {
        void onClickListener(int position);
    }

    public void setOnLongClickListener(OnClickListener l) {
        this.onLongClickListener = l;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.incold_qa_answers_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AnswersArticalMode.ArrComment comment = list.get(position);
        holder.title.setText(comment.newsTitle);
        holder.content.setText(comment.commentContent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(activity, VideoDetailActivity.class);
                it.putExtra("article_id", comment.newsId);
                activity.startActivity(it);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickListener != null) {
                    onLongClickListener.onClickListener(position);
                }
                return true;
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
