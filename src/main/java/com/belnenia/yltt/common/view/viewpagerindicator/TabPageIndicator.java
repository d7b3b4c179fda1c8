/*
 * Builds a horizontal row of text tabs from a ViewPager's adapter and keeps the highlighted tab in
 * step with the pager. setViewPager registers this view as a page-change listener, then calls
 * notifyDataSetChanged, which rebuilds the tabs and selects the pager's current page.
 * setCurrentItem moves the pager if needed, recolours the tabs, scrolls the chosen tab toward the
 * centre and requests a redraw so onDraw paints the underline. Page-change callbacks are passed on
 * to the listener given to setOnPageChangeListener.
 */
package com.belnenia.yltt.common.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of the ViewPager, titled by the adapter's getPageTitle. Tapping a
 * tab shows its page; the current page's tab is drawn in the selected colour and underlined.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Index of the tab treated as selected; onDraw reads it to place the underline. If it falls
     * outside the tab range, getChildAt returns null and no underline is drawn.
     */
    private int mSelectedIndex;
    private int mNormalColor = Color.DKGRAY;
    private int mSelectedColor = Color.RED;
    private final Paint mLinePaint = new Paint();

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this flag is cleared, and the underline is painted in
        // onDraw.
        setWillNotDraw(false);
        mTabLayout = new LinearLayout(context);
        // The tab row wraps its content, and fill-viewport stretches it to at least this view's
        // width, so the weight-1 tabs share the space when they fit.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Background of the tab row and colour of the selected tab's text and underline. */
    public void setTabPageIndicatorColor(@ColorRes int bgColor, @ColorRes int selectedColor) {
        setBackgroundColor(ContextCompat.getColor(getContext(), bgColor));
        mSelectedColor = ContextCompat.getColor(getContext(), selectedColor);
        // Reapplies the current selection so the new selected colour shows at once.
        setCurrentItem(mSelectedIndex);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Unregistering from the previous pager stops it from driving this indicator after a swap.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        // notifyDataSetChanged reads mViewPager, so it must run after the assignment.
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // A pager with no adapter produces no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        // Converts 12 dp to pixels; at density 2.0 the padding is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only moves the pager. The highlight follows through onPageSelected.
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        // Clamps the pager's current item into the tab range. With 3 tabs and current item 5 it
        // selects 2; with no tabs it selects 0.
        setCurrentItem(Math.min(mViewPager.getCurrentItem(), Math.max(count - 1, 0)));
    }

    @Override
    public void setCurrentItem(int item) {
        mSelectedIndex = item;
        // Skips the pager call when the pager is already on the item, so a call that comes from
        // onPageSelected does not set the pager again.
        if (mViewPager != null && mViewPager.getCurrentItem() != item) {
            mViewPager.setCurrentItem(item);
        }
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setTextColor(i == item ? mSelectedColor : mNormalColor);
        }
        View tab = mTabLayout.getChildAt(item);
        if (tab != null) {
            // Computes the scroll X that centres the tab. A 100 px tab at left 300 in a 400 px
            // view gives 300 - 150 = 150; HorizontalScrollView clamps values outside the scroll
            // range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // Triggers onDraw so the underline moves to the new tab.
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabLayout.getChildAt(mSelectedIndex);
        if (tab != null) {
            mLinePaint.setColor(mSelectedColor);
            // The underline is 2 dp tall along the bottom edge and spans the tab's left to right
            // edges.
            int h = (int) (2 * getResources().getDisplayMetrics().density);
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), mLinePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the highlight first, then forwards the event.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
