/*
 * Shows the user's subscriptions with icon, name and intro. The row layout also holds subscribe
 * controls, which this adapter hides. It has no click handling; NewsSubscriptionAdapter adds it.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.entity.QASubscriptionInfo;

import java.util.ArrayList;

/**
 * 我的订阅号（NewsSubscriptionAdapter 在此之上加点击）
 */
public class QAMeRssAdapter extends BaseAdapter {
    private Activity context;
    /**
     * The wildcard type lets callers pass a list of any QASubscriptionInfo subtype, as
     * NewsSubscriptionAdapter does with SubscriptionInfo.
     */
    private ArrayList<? extends QASubscriptionInfo> list;

    public QAMeRssAdapter(Activity context, ArrayList<? extends QASubscriptionInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public QASubscriptionInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_rss_list_item, null);
            // The subscribe button and its progress bar are hidden once, at inflation; reused rows
            // keep them hidden.
            convertView.findViewById(R.id.btn_do_rss).setVisibility(View.GONE);
            convertView.findViewById(R.id.pb_do_rss).setVisibility(View.GONE);
        }
        QASubscriptionInfo info = getItem(position);
        // The icon and texts are refilled on every call, because reused rows still show the
        // previous entry.
        GildeImageLoader.loadRssImage(context, (ImageView) convertView.findViewById(R.id.iv_icon), info.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(info.getSubject());
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(info.getIntro());
        return convertView;
    }
}
