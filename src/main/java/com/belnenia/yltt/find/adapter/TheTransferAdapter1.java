/*
 * RecyclerView version of the transfer list: same row layout, same bindings, and the same
 * login-gated click to TheTeansferDetailsActivity. ViewHolder's constructor looks up the views
 * once per holder, and onBindViewHolder fills them from the listing at each position. The list is
 * held by reference from the constructor and has no setter, so changes made to it show only after
 * the adapter is notified.
 */
package com.belnenia.yltt.find.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.entity.AssignmentListMode;
import com.belnenia.yltt.entity.MyConditionsMode;
import com.belnenia.yltt.find.activity.TheTeansferDetailsActivity;

import java.util.ArrayList;

public class TheTransferAdapter1 extends RecyclerView.Adapter<TheTransferAdapter1.ViewHolder> {
    /**
     * Cast to BaseActivity on every click, so it has to be one.
     */
    private final FragmentActivity activity;
    private final ArrayList<AssignmentListMode.AssignmentList> assigList;
    private final MyConditionsMode myConditionsMode;

    public TheTransferAdapter1(FragmentActivity activity, ArrayList<AssignmentListMode.AssignmentList> assigList, MyConditionsMode myConditionsMode) {
        this.activity = activity;
        this.assigList = assigList;
        this.myConditionsMode = myConditionsMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thetransfer, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener captures this position's listing.
        final AssignmentListMode.AssignmentList lists = assigList.get(position);
        holder.title_name.setText(lists.title);
        holder.tv_address.setText(lists.area_str);
        // Only the exact string "0" hides the badge; a null is_medicare makes equals throw.
        if (lists.is_medicare.equals("0")) holder.health_care.setVisibility(View.GONE);
        else holder.health_care.setVisibility(View.VISIBLE);
        holder.hospital.setText(lists.type_str);
        holder.tv_describe.setText(lists.describe);

        // The listener is reset on every bind, so a recycled holder opens the listing it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!((BaseActivity)activity).actionNeedLogin()) {
                    Intent intent = new Intent(activity, TheTeansferDetailsActivity.class);
                    // For example, "...?id=7" becomes "...?id=7&account_id=42"; getCurrentUser has
                    // to return a user at this point.
                    intent.putExtra("url", lists.detail_url + "&account_id=" + MyApplication.getCurrentUser().getId());
                    intent.putExtra("myConditionsMode", myConditionsMode);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return assigList == null ? 0 : assigList.size();
    }

    /**
     * Holds the five TextViews, which are looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_name;
        TextView tv_address;
        TextView health_care;
        TextView hospital;
        TextView tv_describe;

        public ViewHolder(View itemView) {
            super(itemView);
            title_name = (TextView) itemView.findViewById(R.id.title_name);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            health_care = (TextView) itemView.findViewById(R.id.health_care);
            hospital = (TextView) itemView.findViewById(R.id.hospital);
            tv_describe = (TextView) itemView.findViewById(R.id.tv_describe);
        }
    }
}
