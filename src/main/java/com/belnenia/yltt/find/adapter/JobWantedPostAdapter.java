/*
 * Lists job posts. Each row shows the title, company, address, years, education, a salary range,
 * the poster's icon and the poster's nickname with position. Rows are recycled through a tagged
 * ViewHolder, so every field is set again on each bind. Tapping a row opens
 * TheTeansferDetailsActivity with the post's view_url plus the current user's id. setData swaps
 * the list but does not refresh the view.
 */
package com.belnenia.yltt.find.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.entity.JobListMode;
import com.belnenia.yltt.find.activity.TheTeansferDetailsActivity;

import java.util.ArrayList;

public class JobWantedPostAdapter extends BaseAdapter {
    private final Activity mContext;
    private ArrayList<JobListMode.JobListBean> lists;

    /**
     * Keeps the caller's list reference. A null list yields a count of 0.
     */
    public JobWantedPostAdapter(Activity context, ArrayList<JobListMode.JobListBean> lists) {
        mContext = context;
        this.lists = lists;

    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final JobListMode.JobListBean joblists = lists.get(position);
        // Inflation and the eight findViewById lookups happen once per new row. A recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_jobwanted, null);
            holder = new ViewHolder();
            holder.job_name = (TextView) convertView.findViewById(R.id.job_name);
            holder.job_details = (TextView) convertView.findViewById(R.id.job_details);
            holder.address_dingwei = (TextView) convertView.findViewById(R.id.address_dingwei);
            holder.job_times = (TextView) convertView.findViewById(R.id.job_times);
            holder.intention_back = (TextView) convertView.findViewById(R.id.intention_back);
            holder.uesr_name_datlis = (TextView) convertView.findViewById(R.id.uesr_name_datlis);
            holder.job_maney = (TextView) convertView.findViewById(R.id.job_maney);
            holder.iv_user_img = (ImageView) convertView.findViewById(R.id.iv_user_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.job_name.setText(joblists.title);
        holder.job_details.setText(joblists.company_name);
        holder.address_dingwei.setText(joblists.address);
        holder.job_times.setText(joblists.years);
        holder.intention_back.setText(joblists.education);
        // Appends "k" to both bounds, so a low_money of 8 and a high_money of 12 show "8k - 12k".
        holder.job_maney.setText(joblists.low_money + "k - " + joblists.high_money + "k");
        GildeImageLoader.loadUserIcon(mContext, holder.iv_user_img, joblists.userUsericon);
        // Nickname and position are joined by one space, for example "Li Manager".
        holder.uesr_name_datlis.setText(joblists.userNickname + " " + joblists.userPosition);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TheTeansferDetailsActivity.class);
                // Reads the current user's id only when the row is tapped, and appends it to
                // view_url after '&'.
                intent.putExtra("url", joblists.view_url + "&account_id=" + MyApplication.getCurrentUser().getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Replaces the list reference only. Rows keep showing the old data until the caller calls
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<JobListMode.JobListBean> lists) {
        this.lists = lists;
    }

    /**
     * Holds one row's seven text views and its icon so a recycled row skips the lookups.
     */
    class ViewHolder {
        TextView job_name;
        TextView job_details;
        TextView address_dingwei;
        TextView job_times;
        TextView intention_back;
        TextView uesr_name_datlis;
        TextView job_maney;
        ImageView iv_user_img;

    }
}
