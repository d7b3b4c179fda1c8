/*
 * Base for RecyclerView lists whose rows show a title and a content line. Subclasses implement
 * bind to fill the two texts and intent to choose the page a tap opens. This class inflates the
 * rows, sends taps to startActivity, and forwards long presses with the row position.
 */
package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenia.yltt.R;

import java.util.List;

/**
 * 标题+内容两行的 RecyclerView 列表（incold_qa_answers_item）：点击打开 intent 给出的页面，长按交给 OnClickListener
 */
public abstract class TitleContentAdapter<T> extends RecyclerView.Adapter<TitleContentAdapter.ViewHolder> {
    /**
     * Protected so that subclasses can build their intents with it.
     */
    protected Activity activity;
    private List<T> list;
    private OnClickListener onLongClickListener;

    public TitleContentAdapter(Activity activity, List<T> list) {
        this.activity = activity;
        this.list = list;
    }

    public interface OnClickListener {
        void onClickListener(int position);
    }

    public void setOnLongClickListener(OnClickListener l) {
        this.onLongClickListener = l;
    }

    /** 填行的标题与内容 */
    protected abstract void bind(ViewHolder holder, T item);

    /** 点击行要打开的页面 */
    protected abstract Intent intent(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.incold_qa_answers_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The list may be null only while the count is zero, because the view binds only positions
        // below getItemCount.
        final T item = list.get(position);
        bind(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built at tap time from the item captured when the row was bound.
                activity.startActivity(intent(item));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a callback the press is not consumed, so default long-press handling
                // still applies.
                if (onLongClickListener == null) {
                    return false;
                }
                onLongClickListener.onClickListener(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;

        public ViewHolder(View view) {
            super(view);
            // The views are looked up once per holder and reused on every bind.
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
        }
    }
}
