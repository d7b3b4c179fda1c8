/*
 * RecyclerView adapter that renders deleted posts with the same row layout as the audited list:
 * title, area, medicare tag, type and description. The rows react to no taps, since the click
 * listener is empty. setDate clears the old list and swaps the reference, and leaves the refresh
 * to the caller.
 */
package com.belnenia.yltt.find.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.MyInfoListMode;

import java.util.ArrayList;

public class MyMsgInfoHavaDeletedAdapter extends RecyclerView.Adapter<MyMsgInfoHavaDeletedAdapter.ViewHolder> {
    private ArrayList<MyInfoListMode.DeletedList> list;
    private final Activity activity;

    public MyMsgInfoHavaDeletedAdapter(Activity activity, ArrayList<MyInfoListMode.DeletedList> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public MyMsgInfoHavaDeletedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so RecyclerView places the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thetransfer, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        MyInfoListMode.DeletedList lists = list.get(position);
        holder.title.setText(lists.title);
        holder.tv_address.setText(lists.area_str);
        // is_medicare 0 hides the tag, 1 shows it with the layout's text, and 2 shows "新农合". Other
        // values keep the previous binding's state.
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
        // A listener is still installed, so the row stays clickable but a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Clears the previous list object before replacing the reference, so a caller that still holds
     * that object sees it emptied. Passing the same list back in leaves the adapter with nothing
     * to show. Rows refresh only after a notify call.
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
         * Captured from the freshly inflated layout so the default text can be restored when a row
         * is reused.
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
