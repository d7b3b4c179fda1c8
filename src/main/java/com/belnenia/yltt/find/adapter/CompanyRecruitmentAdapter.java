/*
 * Shows a list of companies that are recruiting, with a logo, name, web_url, position count,
 * peoples_str and address in each row. Rows are recycled through a ViewHolder stored as the view's
 * tag. Tapping a row opens TheTeansferDetailsActivity with the company's view_url plus the current
 * user's id. setData swaps in a new list but leaves refreshing the view to the caller.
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
import com.belnenia.yltt.entity.CompanyListMode;
import com.belnenia.yltt.find.activity.TheTeansferDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class CompanyRecruitmentAdapter extends BaseAdapter {

    private final Activity mContext;
    private List<CompanyListMode.CompanyListBean> company_list;

    /**
     * Stores the caller's list reference as it is. A null list is allowed, and getCount reports 0
     * for it.
     */
    public CompanyRecruitmentAdapter(Activity context, List<CompanyListMode.CompanyListBean> company_list) {
        mContext = context;
        this.company_list = company_list;
    }

    @Override
    public int getCount() {
        return company_list == null ? 0 : company_list.size();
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

        // Declared final so the click listener created below can capture the company for this row.
        final CompanyListMode.CompanyListBean allLists = company_list.get(position);
        ViewHolder holder;
        // A new row is inflated and its views are looked up only on the first bind. Later binds
        // read the cached holder back from the tag, so every bind must still reset all six views.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_company_recruitemt, null);
            holder = new ViewHolder();
            holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.health_care = (TextView) convertView.findViewById(R.id.health_care);
            holder.hospital = (TextView) convertView.findViewById(R.id.hospital);
            holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A logo equal to a single space shows default_head_img. Any other value goes to
        // GildeImageLoader, so a logo of "a.png" is loaded while " " is not.
        if (allLists.logo.equals(" ")) {
            holder.image_view.setImageResource(R.drawable.default_head_img);
        } else {
            GildeImageLoader.loadUserIcon(mContext, holder.image_view, allLists.logo);
        }
        holder.company_name.setText(allLists.name);
        holder.tv_job.setText(allLists.web_url);
        // For example, a position_count of 4 shows "4职位".
        holder.health_care.setText(allLists.position_count + "职位");
        holder.hospital.setText(allLists.peoples_str);
        holder.tv_address.setText(allLists.address);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TheTeansferDetailsActivity.class);
                // The current user is looked up at click time, and account_id is joined with '&'
                // onto view_url's existing query.
                intent.putExtra("url", allLists.view_url + "&account_id=" + MyApplication.getCurrentUser().getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged. Rows show the new data
     * only after the caller notifies the adapter.
     */
    public void setData(ArrayList<CompanyListMode.CompanyListBean> lists) {
        company_list = lists;
    }

    /**
     * Caches one row's six child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView company_name;
        TextView tv_job;
        TextView tv_address;
        TextView health_care;
        TextView hospital;
        ImageView image_view;

    }
}
