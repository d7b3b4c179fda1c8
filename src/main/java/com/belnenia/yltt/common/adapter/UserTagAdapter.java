/*
 * Lists parent tags, each row followed by its sub-tags as separate text views. The sub-tag whose
 * id equals selectId is highlighted. Tapping a sub-tag reports the parent index and the sub-tag
 * index to ItemClick.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.FatherTag;
import com.belnenia.yltt.entity.SubTag;

import java.util.ArrayList;

/**
 * 行业/职业选择：每行一个行业，下面列出其职业，点击职业交给 ItemClick(行业位置, 职业位置)
 */
public class UserTagAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<FatherTag> list;
    /**
     * Id of the highlighted sub-tag. When it is null, no sub-tag matches.
     */
    private String selectId;
    private ItemClick itemClick;

    public UserTagAdapter(Activity context, ArrayList<FatherTag> list, String selectId) {
        this.context = context;
        this.list = list;
        this.selectId = selectId;
    }

    public interface ItemClick {
        void onItemClickListener(int fatherposi, int posi);
    }

    public void setOnItemClickListener(ItemClick l) {
        this.itemClick = l;
    }

    public void setSelectId(String selectId) {
        // Does not redraw by itself; the new highlight appears only when rows are rebuilt, for
        // example after notifyDataSetChanged.
        this.selectId = selectId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public FatherTag getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_user_tag, null);
        }
        FatherTag father = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_father)).setText(father.getFatherTagName());
        LinearLayout tags = (LinearLayout) convertView.findViewById(R.id.ll_tags);
        // Reused rows still hold the previous parent's sub-tag views, so they are cleared before
        // rebuilding.
        tags.removeAllViews();
        // A parent without a sub-tag list shows only its name.
        if (father.getSubTag() == null) {
            return convertView;
        }
        for (int i = 0; i < father.getSubTag().size(); i++) {
            SubTag tag = father.getSubTag().get(i);
            TextView tv = (TextView) View.inflate(context, R.layout.item_user_tag_sub, null);
            tv.setText(tag.getTagName());
            // A sub-tag with a null id is never highlighted.
            boolean selected = tag.getTagId() != null && tag.getTagId().equals(selectId);
            tv.setTextColor(context.getResources().getColor(selected ? R.color.app_home_titlecolor : R.color.__picker_text_80));
            // Copied to a final local so each click listener keeps its own index: the third
            // sub-tag of the second row reports (1, 2).
            final int posi = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onItemClickListener(position, posi);
                    }
                }
            });
            tags.addView(tv);
        }
        return convertView;
    }
}
