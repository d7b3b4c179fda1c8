/*
 * Shows search keywords as rows, each with a delete control that is hidden for server suggestions
 * (isNet). A row tap reports its position and keyword. A delete reports them too, then removes the
 * keyword from the list and redraws.
 */
package com.belnenia.yltt.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.yltt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字列表：本地历史（可逐条删除）或服务器联想词（isNet，不可删除）
 */
public class SearchListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null: a null list given to the constructor becomes a new empty list. A non-null list
     * is used as given, so deletions here also change the caller's list.
     */
    private List<String> keywords;
    private boolean isNet;
    private OnSearchItemClickListener clickListener;
    private OnSearchItemDeleteListener deleteListener;

    public SearchListAdapter(Context context, ArrayList<String> keywords) {
        // Keywords passed this way are treated as local history and show the delete control.
        this(context, keywords, false);
    }

    public SearchListAdapter(Context context, List<String> keywords, boolean isNet) {
        this.context = context;
        this.keywords = keywords == null ? new ArrayList<String>() : keywords;
        this.isNet = isNet;
    }

    public interface OnSearchItemClickListener {
        void onClick(int position, String keyword);
    }

    public interface OnSearchItemDeleteListener {
        void onDelete(int position, String keyword);
    }

    public void setOnListItemClickListener(OnSearchItemClickListener l) {
        this.clickListener = l;
    }

    public void setOnListItemDeleteListener(OnSearchItemDeleteListener l) {
        this.deleteListener = l;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public String getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_list, parent, false);
        }
        final String keyword = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_keyword)).setText(keyword);
        View delete = convertView.findViewById(R.id.tv_delete);
        // The delete listener is attached even when the control is hidden; a gone view receives no
        // taps.
        delete.setVisibility(isNet ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // The listener is told before removal. For [a, b, c], deleting b reports (1,
                    // "b") while b is still in the list, and the list then becomes [a, c].
                    deleteListener.onDelete(position, keyword);
                }
                keywords.remove(position);
                // Redrawing rebinds every row, so the positions captured in the listeners match
                // the shortened list.
                notifyDataSetChanged();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(position, keyword);
                }
            }
        });
        return convertView;
    }
}
