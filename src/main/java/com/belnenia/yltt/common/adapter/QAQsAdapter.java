/*
 * Fills post rows in a list view with the subject, the hit count, and a line combining comment
 * count and formatted creation time. Clicks stay with the host. Long presses go through a listener
 * that getView installs on the parent list, which passes the data index to one of two callbacks.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.entity.AskInfo;

import java.util.ArrayList;

/**
 * 帖子列表（我的帖子、关注的帖子）。点击由宿主的 onItemClick 处理；
 * 长按经列表的 OnItemLongClickListener 交给 LongClick 与 OnClickListener
 */
public class QAQsAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<AskInfo> list;
    private LongClick longClick;
    /**
     * Second long-press callback, used only when longClick is unset.
     */
    private OnClickListener onLongClickListener;

    public QAQsAdapter(Activity context, ArrayList<AskInfo> list) {
        this.context = context;
        this.list = list;
    }

    public interface LongClick {
        void setOnItemLongClickListener(int posi);
    }

    public interface OnClickListener {
        void onClickListener(int posi);
    }

    public void setOnItemLongClickListener(LongClick l) {
        this.longClick = l;
    }

    public void setOnLongClickListener(OnClickListener l) {
        this.onLongClickListener = l;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AskInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.incold_qa_list_item, parent, false);
        }
        AskInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.text)).setText(info.getAskSubject());
        ((TextView) convertView.findViewById(R.id.count)).setText(info.getAskHitCount());
        // Time line example: an answer count of "" and a created value of "" give "0 评论 · ". A
        // non-empty created value must parse with Long.parseLong, or NumberFormatException is
        // thrown.
        String created = info.getAskCreated();
        ((TextView) convertView.findViewById(R.id.time)).setText(
                (TextUtils.isEmpty(info.getAskAnswerCount()) ? "0" : info.getAskAnswerCount()) + " 评论 · "
                        + (TextUtils.isEmpty(created) ? "" : DateUtil.getTime(Long.parseLong(created))));
        // The listener is installed only when a callback is set and the parent is a ListView. Each
        // getView call replaces the list's listener.
        if ((longClick != null || onLongClickListener != null) && parent instanceof ListView) {
            ((ListView) parent).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> p, View view, int pos, long id) {
                    // Header rows are subtracted to get the data index: with one header, list
                    // position 1 is index 0.
                    int i = pos - ((ListView) p).getHeaderViewsCount();
                    if (i < 0 || i >= getCount()) {
                        // Presses outside the data, such as on header rows, return false so the
                        // list does not consume them.
                        return false;
                    }
                    // longClick takes precedence; onLongClickListener is called only when
                    // longClick is null.
                    if (longClick != null) {
                        longClick.setOnItemLongClickListener(i);
                    } else {
                        onLongClickListener.onClickListener(i);
                    }
                    return true;
                }
            });
        }
        return convertView;
    }
}
