/*
 * Feeds a ListView with AskInfo questions and reuses rows through a ViewHolder kept in each view's
 * tag. getView sets the subject, a capped hit count and a summary line with the asker, the answer
 * and follow counts and the creation date. It then forwards taps and long presses, with the row
 * position, to the callbacks set through the setters.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.entity.AskInfo;

import java.util.ArrayList;

public class AskListAdapter extends BaseAdapter {
    private ArrayList<AskInfo> dtos;
    private Activity context;

    /**
     * The list must be a non-null ArrayList, because getCount reads its size without a null check.
     */
    public AskListAdapter(Activity context, Object list) {
        this.dtos = (ArrayList<AskInfo>) list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dtos.size();
    }

    @Override
    public AskInfo getItem(int position) {
        return dtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.incold_qa_list_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AskInfo info = getItem(position);
        holder.text.setText(info.getAskSubject());
        // Counts above 9999 are capped, so "12000" shows as "1万+" while "9999" shows as it is. The
        // hit count must parse as an int; an empty or non-numeric value throws
        // NumberFormatException.
        if(Integer.parseInt(info.getAskHitCount())>9999){
            holder.count.setText( "1万+");
        }else {
            holder.count.setText(info.getAskHitCount());
        }

        // Empty answer or follow counts show as "0", and an empty creation time leaves the date
        // off, giving for example "name   0 评论 · 3 关注 · ". These fields must be non-null, and a
        // non-empty creation time must parse as a long.
        holder.time.setText(info.getAskUsername() + "   " +(info.getAskAnswerCount().equals("")?"0":info.getAskAnswerCount()) + " 评论 · " + (info.getAskFollowCount().equals("")?"0":info.getAskFollowCount()) + " 关注 · " + ((info.getAskCreated().equals(""))?"":DateUtil.getTime(Long.parseLong(info.getAskCreated()))));
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The press is not consumed even when a callback runs, because false is returned,
                // so the view's normal click handling can still follow.
                if (longClick != null) {
                    longClick.setOnItemLongClickListener(position);
                }
                return false;
            }
        });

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

    public interface LongClick {
        void setOnItemLongClickListener(int pos);
    }

    public interface ItemClick {
        void setOnItemClickListener(View view, int pos);
    }

    public ItemClick itemClick;
    public LongClick longClick;

    public void setOnItemLongClickListener(LongClick l) {
        this.longClick = l;
    }

    public void setOnItemClickListener(ItemClick l) {
        this.itemClick = l;
    }

    class ViewHolder {
        public TextView text;
        public TextView time;
        public TextView count;
    }

}
