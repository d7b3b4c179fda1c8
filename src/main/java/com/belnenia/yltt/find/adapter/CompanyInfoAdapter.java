/*
 * Lists the open positions of one company, one row per PositionInfoBean showing its title, its
 * contact count and its browse count. Tapping a row opens TheTeansferDetailsActivity with the
 * position's view_url plus the current user's id. The adapter keeps the list reference the caller
 * passed in and never copies or changes it.
 */
package com.belnenia.yltt.find.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.CompanyInfoMode;
import com.belnenia.yltt.find.activity.TheTeansferDetailsActivity;

import java.util.List;

public class CompanyInfoAdapter extends BaseAdapter {
    private final List<CompanyInfoMode.PositionInfoBean> position_info;
    private final Activity mActivity;
    private TextView tv_jon_title;
    private TextView resum_count;
    private TextView resum_see_count;


    public CompanyInfoAdapter(Activity activity, List<CompanyInfoMode.PositionInfoBean> position_info) {
        mActivity = activity;
        this.position_info = position_info;
    }

    @Override
    public int getCount() {
        return position_info == null ? 0 : position_info.size();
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
        CompanyInfoMode.PositionInfoBean infos = position_info.get(position);
        // Each call inflates a new row and never reuses convertView. The three TextView fields
        // therefore only ever point at the row built most recently.
        convertView = View.inflate(mActivity, R.layout.item_company_list, null);
        tv_jon_title = (TextView) convertView.findViewById(R.id.tv_jon_title);
        resum_count = (TextView) convertView.findViewById(R.id.resum_count);
        resum_see_count = (TextView) convertView.findViewById(R.id.resum_see_count);
        tv_jon_title.setText(infos.title);
        // Each count is joined to its label, so contact_count 3 becomes "3简历" and browse_count 12
        // becomes "12浏览".
        resum_count.setText(infos.contact_count + "简历");
        resum_see_count.setText(infos.browse_count + "浏览");

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TheTeansferDetailsActivity.class);
                // The user id is read when the row is tapped, not when it is bound. The '&'
                // appends it to a query string that view_url is expected to carry already.
                intent.putExtra("url", infos.view_url + "&account_id=" + MyApplication.getCurrentUser().getId());
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }
}
