/*
 * Lists a resume's education entries, each showing school name and a start-to-end year range.
 * Tapping an entry opens EducationExperienceActivity with the entry and its resume id. The list
 * arrives once through the constructor and is held by reference, so the caller's changes appear
 * after notifyDataSetChanged.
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
import com.belnenia.yltt.find.activity.EducationExperienceActivity;

import java.util.ArrayList;

public class StudyWantedAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * The list is shared with the caller and may be null, in which case getCount reports zero
     * rows.
     */
    private final ArrayList<MyResumeMode.InfoBean.StudyBean> studylists;

    public StudyWantedAdapter(Activity mContext, ArrayList<MyResumeMode.InfoBean.StudyBean> studylists) {
        this.mContext = mContext;
        this.studylists = studylists;
    }

    @Override
    public int getCount() {
        return studylists == null ? 0 : studylists.size();

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyResumeMode.InfoBean.StudyBean studys = studylists.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Reuses the job-wanted row layout, and its company-name field shows the school.
            convertView = View.inflate(mContext, R.layout.item_job_wanted, null);
            holder.comanpy_name = (TextView) convertView.findViewById(R.id.comanpy_name);
            holder.job_longtime = (TextView) convertView.findViewById(R.id.job_longtime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.comanpy_name.setText(studys.school_name);
        // For example, start_year 2010 and end_year 2014 show as "2010-2014".
        holder.job_longtime.setText(studys.start_year + "-" + studys.end_year);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EducationExperienceActivity.class);
                intent.putExtra("resume_id", studys.resume_id);
                // The whole bean goes in as an extra, which the putExtra overloads allow only for
                // a Serializable or Parcelable type.
                intent.putExtra("studys", studys);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView comanpy_name, job_longtime;
    }
}
