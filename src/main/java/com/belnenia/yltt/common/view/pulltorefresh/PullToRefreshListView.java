/*
 * Connects a ListView to PullToRefreshBase by creating the list, placing the two tips, and
 * answering the base class's two readiness checks from the list's scroll position. A pull from the
 * start is allowed only when the list is at its top. A pull from the end is allowed only when the
 * last row is fully inside the list. setAdapter and setOnItemClickListener pass straight through
 * to the list.
 */
package com.belnenia.yltt.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The refresh tip is the list's first header row (so rows
 * from the adapter start at position 1 in item click listeners); the load-more tip sits below
 * the list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected void addTips(View headerTip, View footerTip) {
        FrameLayout header = new FrameLayout(getContext());
        header.addView(headerTip);
        // Passing false as the selectable flag keeps the header row from reacting to clicks. The
        // FrameLayout holds the tip inside that header row.
        mRefreshableView.addHeaderView(header, null, false);
        addView(footerTip);
    }

    @Override
    protected boolean isReadyForPullStart() {
        View first = mRefreshableView.getChildAt(0);
        // With no children the list counts as ready. Otherwise adapter position 0, the header,
        // must be visible, and its top must not sit above the list's top edge.
        return first == null || (mRefreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        int count = mRefreshableView.getChildCount();
        // getCount includes the header row, so with 10 adapter rows the last position is 10. The
        // last visible child's bottom must also lie within the list's height.
        return count == 0 || (mRefreshableView.getLastVisiblePosition() == mRefreshableView.getCount() - 1
                && mRefreshableView.getChildAt(count - 1).getBottom() <= mRefreshableView.getHeight());
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }
}
