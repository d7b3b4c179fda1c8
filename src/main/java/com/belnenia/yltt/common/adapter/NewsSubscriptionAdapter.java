/*
 * Reuses QAMeRssAdapter's drawing of subscription rows and adds a row click that reports the view
 * and position to an ItemClick callback.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belnenia.yltt.entity.SubscriptionInfo;

import java.util.ArrayList;

/**
 * 已订阅的订阅号（订阅页、搜索结果），点击交给 ItemClick
 */
public class NewsSubscriptionAdapter extends QAMeRssAdapter {
    private ItemClick itemClick;

    public NewsSubscriptionAdapter(Activity context, ArrayList<SubscriptionInfo> list) {
        super(context, list);
    }

    public interface ItemClick {
        void setOnItemClickListener(View v, int position);
    }

    public void setOnItemClickListener(ItemClick l) {
        this.itemClick = l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // The listener is reset on every call, so a reused row reports its current position. The
        // callback is read at click time, so one set later still applies to existing rows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.setOnItemClickListener(v, position);
                }
            }
        });
        return convertView;
    }
}
