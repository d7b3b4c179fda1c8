/*
 * Base list adapter for drafts. Subclasses supply a title and a JSON body for each item, and
 * getView shows the title plus only the text parts of the body. Taps and long presses on a row
 * report its position to optional listeners set from outside. Callers decide what each one does,
 * such as editing or deleting.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.yltt.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 草稿列表（文章草稿、回答草稿）：每行标题+正文文字，点击交给 setOnClickListener，长按交给 setOnLongClickListener
 */
public abstract class DraftAdapter<T> extends BaseAdapter {
    private Activity context;
    private List<T> list;
    private OnClickListener onClickListener;
    /**
     * Uses the same callback type as the click listener, so long presses also report through
     * onClickListener(position).
     */
    private OnClickListener onLongClickListener;

    public DraftAdapter(Activity context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnClickListener {
        void onClickListener(int position);
    }

    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
    }

    public void setOnLongClickListener(OnClickListener l) {
        this.onLongClickListener = l;
    }

    protected abstract String title(T item);

    /** 草稿的 JSON 内容 */
    protected abstract String content(T item);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.incold_qa_answers_item, parent, false);
        }
        T info = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(title(info));
        ((TextView) convertView.findViewById(R.id.content)).setText(plainText(content(info)));
        // A new listener is attached on every bind, so a recycled row reports its current position
        // and not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickListener(position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickListener != null) {
                    onLongClickListener.onClickListener(position);
                }
                // Returns true even when no listener is set, so a long press never also fires the
                // click.
                return true;
            }
        });
        return convertView;
    }

    /**
     * 草稿内容是 [{"type":"text","content":..},{"type":图片,..}] 的 JSON，列表只显示文字部分
     */
    static String plainText(String content) {
        // A null body shows as empty row text.
        if (content == null) {
            return "";
        }
        try {
            JSONArray array = new JSONArray(content);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.optJSONObject(i);
                // Only text entries count and all others are skipped; for example,
                // [{type:text,content:a},{type:image},{type:text,content:b}] shows ab.
                if (jo != null && "text".equals(jo.optString("type"))) {
                    sb.append(jo.optString("content"));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            // Content that is not a JSON array is shown unchanged, so plain-text drafts still
            // display.
            return content;
        }
    }
}
