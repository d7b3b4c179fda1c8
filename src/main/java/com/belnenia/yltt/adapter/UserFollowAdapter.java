/*
 * Renders the list of users someone follows, inflating one item_user row per entry with avatar,
 * nickname and description. Rows are reused through convertView. Every shown field is set again
 * for each position, so a recycled row does not keep the previous user's data.
 */
package com.belnenia.yltt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.entity.UserFansUserInfoMode;

import java.util.List;

/**
 * 某用户关注的人
 */
public class UserFollowAdapter extends BaseAdapter {
    private Activity context;
    private List<UserFansUserInfoMode.FollowListBean> list;

    public UserFollowAdapter(Activity context, List<UserFansUserInfoMode.FollowListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public UserFansUserInfoMode.FollowListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
        }
        // The views are looked up with findViewById on every bind instead of being held in a view
        // holder.
        UserFansUserInfoMode.FollowListBean info = getItem(position);
        GildeImageLoader.loadUserImage(context, (ImageView) convertView.findViewById(R.id.photo), info.usericon);
        ((TextView) convertView.findViewById(R.id.username)).setText(info.nickname);
        ((TextView) convertView.findViewById(R.id.desc)).setText(info.description);
        return convertView;
    }
}
