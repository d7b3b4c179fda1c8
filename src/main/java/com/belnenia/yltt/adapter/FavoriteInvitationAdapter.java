package com.belnenia.yltt.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.QAAnswerDetialActivity;
import com.belnenia.yltt.entity.FavoriteInvitationMode;

import java.util.ArrayList;

/**
 * 帖子收藏列表：点击打开回答，长按交给 OnClickListener（取消收藏）
 */
public class FavoriteInvitationAdapter extends RecyclerView.Adapter<FavoriteInvitationAdapter.ViewHolder> {
    private FragmentActivity activity;
    private ArrayList<FavoriteInvitationMode.FAvoriteArrNews> list;
    private OnClickListener onLongClickListener;

    public FavoriteInvitationAdapter(FragmentActivity activity, ArrayList<FavoriteInvitationMode.FAvoriteArrNews> list) {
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
        final FavoriteInvitationMode.FAvoriteArrNews news = list.get(position);
        holder.title.setText(news.getAskSubject());
        holder.content.setText(news.getAnswerContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(activity, QAAnswerDetialActivity.class);
                it.putExtra("answerid", news.getId());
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
