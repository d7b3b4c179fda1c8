/*
 * Shows topic tags in a grid where each tap toggles a tag's selection, tracked by list position.
 * returnSelectTags turns the selected positions into a comma-separated string of tag ids in list
 * order.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.SubTag;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 话题多选网格，点击切换选中；returnSelectTags 返回选中标签 id，以逗号分隔，未选时为 ""
 */
public class TagsMoreSelectAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<SubTag> list;
    /**
     * Holds positions, not tag ids, so a selection follows whatever tag sits at that index if the
     * list changes.
     */
    private HashSet<Integer> selected = new HashSet<>();

    public TagsMoreSelectAdapter(Activity context, ArrayList<SubTag> list) {
        this.context = context;
        this.list = list;
    }

    public String returnSelectTags() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getCount(); i++) {
            if (selected.contains(i)) {
                // Ids come out in list order, not tap order. With ids 7, 3, 9 and selected
                // positions {2, 0}, the result is "7,9"; a comma goes before every id except the
                // first.
                sb.append(sb.length() == 0 ? "" : ",").append(getItem(i).getTagId());
            }
        }
        return sb.toString();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SubTag getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_text, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.textView);
        tv.setText(getItem(position).getTagName());
        boolean isSelected = selected.contains(position);
        tv.setTextColor(context.getResources().getColor(isSelected ? R.color.app_home_titlecolor : R.color.__picker_text_80));
        tv.setBackgroundColor(isSelected ? 0xFFDCEBFB : 0xFFF2F2F2);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the position was not selected, so one tap either
                // clears the selection or adds it.
                if (!selected.remove(position)) {
                    selected.add(position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
