/*
 * RecyclerView adapter that lists a user's posts from MyInfoListMode.DeletedList items. Each row
 * shows the title, area, a medicare tag, type and description. Tapping a row opens
 * EdtiSendMsgInfoActivity with the post's id and the MyConditionsMode that was handed to the
 * constructor. setDate swaps in a new list but leaves the refresh to the caller.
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
import com.belnenia.yltt.entity.MyConditionsMode;
import com.belnenia.yltt.entity.MyInfoListMode;
import com.belnenia.yltt.find.activity.EdtiSendMsgInfoActivity;

import java.util.ArrayList;

public class MyMsgInfoAuditedAdapter extends RecyclerView.Adapter<MyMsgInfoAuditedAdapter.ViewHolder> {
    private ArrayList<MyInfoListMode.DeletedList> list;
    private final Activity activity;
    /**
     * Passed unchanged to every edit screen this adapter opens, so each row shares the same
     * instance.
     */
    private MyConditionsMode myConditionsMode;

    public MyMsgInfoAuditedAdapter(Activity activity, ArrayList<MyInfoListMode.DeletedList> list, MyConditionsMode myConditionsMode) {
        this.activity = activity;
        this.list = list;
        this.myConditionsMode = myConditionsMode;
    }


    @Override

    public MyMsgInfoAuditedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and attachToRoot false gives the row its RecyclerView layout
        // params without adding it to the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thetransfer, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MyInfoListMode.DeletedList lists = list.get(position);
        holder.title.setText(lists.title);
        holder.tv_address.setText(lists.area_str);
        // is_medicare 0 hides the tag, 1 shows it with the layout's text, and 2 shows it as "新农合".
        // Any other value leaves the view as it was last bound.
        if (lists.is_medicare == 0) {
            holder.health_care.setVisibility(View.GONE);
        } else if (lists.is_medicare == 1) {
            holder.health_care.setVisibility(View.VISIBLE);
            holder.health_care.setText(holder.healthCareText);
        } else if (lists.is_medicare == 2) {
            holder.health_care.setVisibility(View.VISIBLE);
            holder.health_care.setText("新农合");
        }
        holder.hospital.setText(lists.type_str);
        holder.tv_describe.setText(lists.describe);
        // A new listener is set on every bind, replacing the one left by the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EdtiSendMsgInfoActivity.class);
                // The id is read from the list when the row is tapped, using the position captured
                // at bind time.
                intent.putExtra("id", list.get(position).id);
                // This putExtra overload needs MyConditionsMode to be Serializable or Parcelable.
                intent.putExtra("myConditionsMode", myConditionsMode);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Empties the current list object before swapping the reference. If the caller still holds
     * that object, or passes it back in as lists, it ends up empty. No notify call is made.
     */
    public void setDate(ArrayList<MyInfoListMode.DeletedList> lists) {
        list.clear();
        list = lists;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tv_address;
        public TextView hospital;
        public TextView tv_describe;
        public TextView health_care;
        /**
         * Holds the health_care text the layout had when the row was created. Case 1 restores it
         * after a recycled row showed "新农合".
         */
        private final CharSequence healthCareText;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title_name);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            hospital = (TextView) view.findViewById(R.id.hospital);
            tv_describe = (TextView) view.findViewById(R.id.tv_describe);
            health_care = (TextView) view.findViewById(R.id.health_care);
            healthCareText = health_care.getText();
        }
    }
}
