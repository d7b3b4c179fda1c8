/*
 * Renders resume summaries as ListView rows. Each row shows avatar, name, position and company,
 * years, education, a salary range, job content and a gender icon. Callers fill the adapter's own
 * list through setData, which replaces it, or addAll, which appends to it. Both end in
 * notifyDataSetChanged, so the list redraws. Tapping a row opens TheTeansferDetailsActivity with
 * the resume's view URL extended by the current user's account id.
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
import com.belnenia.yltt.entity.ResumeListMode;
import com.belnenia.yltt.find.activity.TheTeansferDetailsActivity;

import java.util.ArrayList;

public class RecruitmentAdapter extends BaseAdapter {
    private final Activity mConxtet;
    /**
     * Owned by the adapter and never reassigned. setData and addAll copy elements into it, so
     * later changes to the caller's list don't appear here.
     */
    private final ArrayList<ResumeListMode.ListBean> list = new ArrayList<>();

    public RecruitmentAdapter(Activity mConxtet) {
        this.mConxtet = mConxtet;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ResumeListMode.ListBean listBean = list.get(position);
        ViewHolder holder;
        // Only a new row is inflated and has its views looked up; a recycled row already carries
        // its ViewHolder in its tag.
        if (convertView == null) {
            convertView = View.inflate(mConxtet, R.layout.item_recruit, null);
            holder = new ViewHolder();
            holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
            holder.sex_wuman = (ImageView) convertView.findViewById(R.id.sex_wuman);
            holder.sex_man = (ImageView) convertView.findViewById(R.id.sex_man);
            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.tv_post_back = (TextView) convertView.findViewById(R.id.tv_post_back);
            holder.tv_maney = (TextView) convertView.findViewById(R.id.tv_maney);
            holder.tv_post1 = (TextView) convertView.findViewById(R.id.tv_post1);
            holder.tv_job_time = (TextView) convertView.findViewById(R.id.tv_job_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        GildeImageLoader.loadUserIcon(mConxtet, holder.image_view, listBean.headimg);
        holder.user_name.setText(listBean.realname);
        holder.tv_job.setText(listBean.positionName + " " + listBean.companyName);
        holder.tv_job_time.setText(listBean.years);
        holder.tv_post_back.setText(listBean.educationStr);
        // For example, lowMoney 5 and highMoney 10 show as "5k-10k".
        holder.tv_maney.setText(listBean.lowMoney + "k" + "-" + listBean.highMoney + "k");
        holder.tv_post1.setText(listBean.jobContent);

        // Any value other than exactly "male" shows the female icon, and a null sex makes equals
        // throw.
        if (listBean.sex.equals("male")) {//男
            holder.sex_wuman.setVisibility(View.GONE);
            holder.sex_man.setVisibility(View.VISIBLE);
        } else {
            holder.sex_wuman.setVisibility(View.VISIBLE);
            holder.sex_man.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures this row's bean, so a recycled view
        // opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mConxtet, TheTeansferDetailsActivity.class);
                // The account id is joined with "&", so "...?id=7" becomes
                // "...?id=7&account_id=42". The extra below is an empty string rather than a
                // conditions object.
                intent.putExtra("url", listBean.viewUrl + "&account_id=" + MyApplication.getCurrentUser().getId());
                intent.putExtra("myConditionsMode", "");
                mConxtet.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Clears first and then reuses addAll. A null or empty argument still notifies, which leaves
     * the adapter empty.
     */
    public void setData(ArrayList<ResumeListMode.ListBean> lists) {
        list.clear();
        addAll(lists);
    }

    /**
     * A null or empty input adds nothing but still calls notifyDataSetChanged.
     */
    public void addAll(ArrayList<ResumeListMode.ListBean> lists) {
        if (lists == null || lists.size() == 0) {
        } else {
            list.addAll(lists);
        }
        notifyDataSetChanged();
    }


    class ViewHolder {
        ImageView image_view, sex_man, sex_wuman;
        TextView user_name, tv_job, tv_job_time, tv_post_back, tv_maney, tv_post1;
    }
}
