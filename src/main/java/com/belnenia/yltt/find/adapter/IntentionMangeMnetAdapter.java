/*
 * Binds job-intention entries to rows that show the position name and a city with a salary range.
 * Tapping a row opens the intention editor with that entry's resume_id and the whole entry as the
 * "lists" extra.
 */
package com.belnenia.yltt.find.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.ResumeIdeaMode;
import com.belnenia.yltt.find.activity.AddIntentionMangeMentAvtivity;

import java.util.ArrayList;

/**
 * 求职意向列表，点击进入编辑该意向
 */
public class IntentionMangeMnetAdapter extends RecyclerView.Adapter<IntentionMangeMnetAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<ResumeIdeaMode.ListBean> list;

    public IntentionMangeMnetAdapter(Activity activity, ArrayList<ResumeIdeaMode.ListBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Replaces the list without notifying the view, so the caller has to call notifyDataSetChanged
     * afterwards.
     */
    public void setData(ArrayList<ResumeIdeaMode.ListBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_wanted, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ResumeIdeaMode.ListBean bean = list.get(position);
        holder.name.setText(bean.position_name);
        // For example, city_name "Xi" with low_money 3000 and high_money 5000 gives "Xi
        // 3000-5000". A null part prints as "null".
        holder.detail.setText(bean.city_name + "  " + bean.low_money + "-" + bean.high_money);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddIntentionMangeMentAvtivity.class);
                // bean is final, so the click listener captures the entry bound at this position.
                intent.putExtra("resume_id", bean.resume_id);
                intent.putExtra("lists", bean);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView detail;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.comanpy_name);
            detail = (TextView) view.findViewById(R.id.job_longtime);
        }
    }
}
