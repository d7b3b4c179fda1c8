/*
 * Shows follower rows in a list view. Each row is inflated once, and reused views are refilled
 * with the follower's avatar, nickname and description. Clicks are not handled here; the host
 * reads the item by position.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.entity.FansUserInfo;

import java.util.ArrayList;

/**
 * 粉丝列表，行点击由宿主通过 getItemAtPosition 处理
 */
public class FansUserAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<FansUserInfo.FansListData> list;

    public FansUserAdapter(Activity context, ArrayList<FansUserInfo.FansListData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public FansUserInfo.FansListData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
        }
        FansUserInfo.FansListData info = getItem(position);
        // Every field is set on each call, because a reused row still shows the previous
        // follower's data until it is overwritten.
        GildeImageLoader.loadUserImage(context, (ImageView) convertView.findViewById(R.id.photo), info.usericon);
        ((TextView) convertView.findViewById(R.id.username)).setText(info.nickname);
        ((TextView) convertView.findViewById(R.id.desc)).setText(info.description);
        return convertView;
    }
}
