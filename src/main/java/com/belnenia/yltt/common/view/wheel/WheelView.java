/*
 * Shows a list of strings as fixed-height rows in a vertical scroll view, with mOffset blank rows
 * at each end so the first and last items can reach the middle row. setItems rebuilds the rows and
 * resets the selection to item 0. After the finger lifts, mScrollerTask polls the scroll position
 * every 50 ms until it stops, then setSeletion snaps to the nearest item, recolours the rows and
 * notifies the listener. onMeasure fixes the height at 2*offset+1 rows, and onLayout reapplies the
 * scroll for the selected item.
 */
package com.belnenia.yltt.common.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: offset rows above and below the middle one, which is the selected item (drawn
 * dark, the others grey). After a drag or fling the wheel settles on the nearest item and tells
 * the OnWheelViewListener. getSeletedIndex counts from 0; the listener's selectedIndex counts
 * from offset (the wheel's own row number), as the callers expect.
 */
public class WheelView extends ScrollView {

    /**
     * onSelected has an empty body, so callers override it to receive selections.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout mViews;
    private final int mItemHeight;
    private List<String> mItems = new ArrayList<String>();
    private int mOffset = 1;
    /**
     * Zero-based index into mItems. The matching row in mViews is at this index plus mOffset.
     */
    private int mSelectedIndex;
    /**
     * Scroll Y seen at the last poll. Setting it to -1 on finger-up makes the first poll see
     * movement.
     */
    private int mLastScrollY;
    private OnWheelViewListener mListener;

    private final Runnable mScrollerTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // The view is still moving, for example during a fling, so poll again in 50 ms.
            if (y != mLastScrollY) {
                mLastScrollY = y;
                postDelayed(this, 50);
            } else {
                // Picks the nearest item from the scroll position. With 40 px rows, y = 95 gives
                // round(2.375) = 2.
                setSeletion(Math.round((float) y / mItemHeight));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Each row is 40 dp, converted to pixels.
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
    }

    public void setOffset(int offset) {
        mOffset = offset;
        // Rebuilds the rows because the padding count changed. This also resets the selection to
        // 0.
        setItems(mItems);
    }

    public void setItems(List<String> items) {
        // Copies the list, so later changes to the caller's list do not reach the wheel.
        mItems = new ArrayList<String>(items);
        mViews.removeAllViews();
        // Rows run from -offset to size+offset-1. With offset 1 and 3 items that makes 5 rows, and
        // the outer two are blank.
        for (int i = -mOffset; i < mItems.size() + mOffset; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(18);
            row.setText(i < 0 || i >= mItems.size() ? "" : mItems.get(i));
            mViews.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
        }
        mSelectedIndex = 0;
        // Scroll Y 0 puts item 0 in the middle row.
        scrollTo(0, 0);
        refreshColors();
        requestLayout();
    }

    public void setSeletion(int index) {
        // Clamps the index into range: -1 gives 0 and an index past the end gives the last item.
        // With an empty list the min gives -1, and the max then gives 0.
        mSelectedIndex = Math.max(0, Math.min(index, mItems.size() - 1));
        smoothScrollTo(0, mSelectedIndex * mItemHeight);
        refreshColors();
        if (mListener != null && !mItems.isEmpty()) {
            // The listener receives the index plus mOffset; with offset 1, item 0 is reported as
            // 1.
            mListener.onSelected(mSelectedIndex + mOffset, mItems.get(mSelectedIndex));
        }
    }

    public int getSeletedIndex() {
        return mSelectedIndex;
    }

    public String getSeletedItem() {
        // Needs at least one item, because index 0 of an empty list is out of range.
        return mItems.get(mSelectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    private void refreshColors() {
        // Highlights the middle row, the one at mSelectedIndex + mOffset.
        for (int i = 0; i < mViews.getChildCount(); i++) {
            ((TextView) mViews.getChildAt(i)).setTextColor(i == mSelectedIndex + mOffset ? Color.BLACK : Color.LTGRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to 2*offset+1 rows. Offset 1 with 40 px rows gives 120 px, showing one
        // row on each side of the middle.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps the selected item in the middle row after every layout, such as after setItems or
        // a size change.
        scrollTo(0, mSelectedIndex * mItemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // -1 differs from the current scroll Y, so the first poll waits another 50 ms instead
            // of snapping mid-fling.
            mLastScrollY = -1;
            // Only finger-up schedules the settle; the scroll view still handles every event
            // itself.
            postDelayed(mScrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
