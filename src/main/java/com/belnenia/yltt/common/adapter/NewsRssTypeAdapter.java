/*
 * Lists subscription categories as text rows and highlights one selected row. The host calls
 * setCurrentPosition when a category is picked; that stores the index and redraws all rows.
 */
package com.belnenia.yltt.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.RssTypesInfo;

import java.util.List;

/**
 * 订阅号类别（左侧列表），setCurrentPosition 标出选中的类别
 */
public class NewsRssTypeAdapter extends BaseAdapter {
    private List<RssTypesInfo.ArrSubscriptionTag> list;
    /**
     * Index of the highlighted row. It starts at 0, so the first category is highlighted until the
     * host sets another.
     */
    private int currentPosition;

    public NewsRssTypeAdapter(List<RssTypesInfo.ArrSubscriptionTag> list) {
        this.list = list;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RssTypesInfo.ArrSubscriptionTag getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_text, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.textView);
        tv.setText(getItem(position).name);
        // Text colour and background are set in both branches, so a reused row loses the highlight
        // of its earlier position. The selected row is white and the others are light grey.
        boolean selected = position == currentPosition;
        tv.setTextColor(parent.getResources().getColor(selected ? R.color.app_home_titlecolor : R.color.__picker_text_80));
        convertView.setBackgroundColor(selected ? 0xFFFFFFFF : 0xFFF2F2F2);
        return convertView;
    }
}
