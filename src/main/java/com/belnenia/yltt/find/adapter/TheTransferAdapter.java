/*
 * Shows transfer listings in a ListView: title, area, type, description and an optional
 * health-care badge. A row click asks the hosting BaseActivity whether login is needed. If not, it
 * opens TheTeansferDetailsActivity with the detail URL plus account id and the MyConditionsMode
 * given at construction. The list comes in through the constructor and is held by reference.
 * setData swaps in another list, and addAll appends to whichever list is held.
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
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.entity.AssignmentListMode;
import com.belnenia.yltt.entity.MyConditionsMode;
import com.belnenia.yltt.find.activity.TheTeansferDetailsActivity;

import java.util.ArrayList;

public class TheTransferAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Not final because setData replaces it; a null list counts as zero rows.
     */
    private ArrayList<AssignmentListMode.AssignmentList> assigList;
    /**
     * Passed unchanged into every detail intent.
     */
    private final MyConditionsMode myConditionsMode;

    public TheTransferAdapter(Activity activity, ArrayList<AssignmentListMode.AssignmentList> assigList, MyConditionsMode myConditionsMode) {
        this.activity = activity;
        this.myConditionsMode = myConditionsMode;
        this.assigList = assigList;
    }

    @Override
    public int getCount() {
        return assigList == null ? 0 : assigList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the listing.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ViewHolder holder;
        if (itemView == null) {
            itemView = View.inflate(activity, R.layout.item_thetransfer, null);
            holder = new ViewHolder();
            holder.title_name = (TextView) itemView.findViewById(R.id.title_name);
            holder.tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            holder.health_care = (TextView) itemView.findViewById(R.id.health_care);
            holder.hospital = (TextView) itemView.findViewById(R.id.hospital);
            holder.tv_describe = (TextView) itemView.findViewById(R.id.tv_describe);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        final AssignmentListMode.AssignmentList lists = assigList.get(position);
        holder.title_name.setText(lists.title);
        holder.tv_address.setText(lists.area_str);//地址
        // Only the exact string "0" hides the badge and any other value shows it; a null
        // is_medicare makes equals throw.
        if (lists.is_medicare.equals("0")) holder.health_care.setVisibility(View.GONE);
        else holder.health_care.setVisibility(View.VISIBLE);
        holder.hospital.setText(lists.type_str);
        holder.tv_describe.setText(lists.describe);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from actionNeedLogin stops navigation. The cast means the activity
                // given to the constructor has to be a BaseActivity, or the click throws
                // ClassCastException.
                if(!((BaseActivity)activity).actionNeedLogin()) {
                    Intent intent = new Intent(activity, TheTeansferDetailsActivity.class);
                    // For example, a detail_url of "...?id=7" becomes "...?id=7&account_id=42".
                    intent.putExtra("url", lists.detail_url + "&account_id=" + MyApplication.getCurrentUser().getId());
                    intent.putExtra("myConditionsMode", myConditionsMode);
                    activity.startActivity(intent);
                }
            }
        });

        return itemView;
    }

    /**
     * First empties the list currently held, which may be the caller's own list from the
     * constructor or an earlier call, then adopts mallDatas. It does not notify, so rows change on
     * the next notifyDataSetChanged, for example one from addAll.
     */
    public void setData(ArrayList<AssignmentListMode.AssignmentList> mallDatas) {
        assigList.clear();
        assigList = mallDatas;
    }

    /**
     * Appends into whichever list is held, so a list shared with the caller grows as well. A null
     * or empty input only notifies.
     */
    public void addAll(ArrayList<AssignmentListMode.AssignmentList> lists) {
        if (lists == null || lists.size() == 0) {
        } else {
            assigList.addAll(lists);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView title_name;
        TextView tv_address;
        TextView health_care;
        TextView hospital;
        TextView tv_describe;
    }
}
