package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.entity.SubscriptionInfo;

import java.util.ArrayList;

/**
 * 已订阅的订阅号（订阅页、搜索结果），点击交给 ItemClick
 */
public class NewsSubscriptionAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<SubscriptionInfo> list;
    private ItemClick itemClick;

    public NewsSubscriptionAdapter(Activity context, ArrayList<SubscriptionInfo> list) {
        this.context = context;
        this.list = list;
    }

    public interface ItemClick {
        void setOnItemClickListener(View v, int position);
    }

    public void setOnItemClickListener(ItemClick l) {
        this.itemClick = l;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SubscriptionInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_rss_list_item, null);
            convertView.findViewById(R.id.btn_do_rss).setVisibility(View.GONE);
            convertView.findViewById(R.id.pb_do_rss).setVisibility(View.GONE);
        }
        SubscriptionInfo info = getItem(position);
        GildeImageLoader.loadRssImage(context, (ImageView) convertView.findViewById(R.id.iv_icon), info.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(info.getSubject());
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(info.getIntro());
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
