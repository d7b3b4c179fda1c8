/*
 * Lists the work-experience entries of a resume, showing the company name and the time range in
 * each row. Rows are recycled through a ViewHolder kept in the view's tag. Tapping a row opens
 * WorkExperienceActivity with the entry's resume_id and the whole WorksBean as extras. The list
 * reference comes from the caller and is never changed here.
 */
package com.belnenia.yltt.find.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.MyResumeMode;
import com.belnenia.yltt.find.activity.WorkExperienceActivity;

import java.util.ArrayList;

public class JobWantedAdapter extends BaseAdapter {
    private final ArrayList<MyResumeMode.InfoBean.WorksBean> joblists;
    private Activity mContext;

    public JobWantedAdapter(Activity context, ArrayList<MyResumeMode.InfoBean.WorksBean> joblists) {
        mContext = context;
        this.joblists = joblists;
    }

    @Override
    public int getCount() {
        return joblists == null ? 0 : joblists.size();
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
        // Final so the click listener can capture the entry that belongs to this row.
        final MyResumeMode.InfoBean.WorksBean wokes = joblists.get(position);

        // The layout is inflated and its views looked up only when no recycled row is offered.
        // Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_job_wanted, null);
            holder.comanpy_name = (TextView) convertView.findViewById(R.id.comanpy_name);
            holder.job_longtime = (TextView) convertView.findViewById(R.id.job_longtime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.comanpy_name.setText(wokes.company_name);

        // Joins both dates with " 至 ", so a start of 2015 and an end of 2018 show "2015 至 2018".
        holder.job_longtime.setText(wokes.start_time + " 至 " + wokes.end_time);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WorkExperienceActivity.class);
                intent.putExtra("resume_id", wokes.resume_id);
                // The whole entry travels in the intent. This putExtra overload needs WorksBean to
                // be Serializable or Parcelable.
                intent.putExtra("joblists", wokes);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView comanpy_name;
        TextView job_longtime;
    }
}
