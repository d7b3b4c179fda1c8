/*
 * The three state views are built in the constructor but attached only in onFinishInflate, or on
 * the first show call for a layout made in code. That happens after the existing children are
 * recorded as content, and because the state views are added last they stack above the content.
 * Every show method funnels into show, which makes at most one state view visible and sets all
 * content views the opposite way.
 */
package com.belnenia.yltt.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of four states over the screen's content: loading, empty, error or the content
 * itself. The children given in the layout are the content; the other three views are built
 * here. The buttons of the error and empty views call the retry listener; when none is set, the
 * error view's click listener, else the layout's own one.
 * With no content children, showContent hides the whole layout so the views beside it show.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Children present at setup time; views added later are not tracked and keep whatever
     * visibility they have.
     */
    private final List<View> mContentViews = new ArrayList<View>();
    private LinearLayout mLoadingView, mEmptyView, mErrorView;
    private ImageView mEmptyImage;
    private TextView mEmptyTv, mErrorTv;
    private Button mEmptyBtn;
    /**
     * Set through setOnRetryClickListener; takes precedence over the error view's click listener.
     */
    private OnClickListener mRetryListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingView = state();
        mLoadingView.addView(new ProgressBar(context));
        text(mLoadingView).setText("加载中...");

        mEmptyView = state();
        mEmptyImage = new ImageView(context);
        mEmptyImage.setImageResource(android.R.drawable.ic_menu_info_details);
        mEmptyView.addView(mEmptyImage);
        mEmptyTv = text(mEmptyView);
        mEmptyTv.setText("暂无数据");
        mEmptyBtn = button(mEmptyView, "刷新");

        mErrorView = state();
        mErrorTv = text(mErrorView);
        mErrorTv.setText("加载失败，请检查网络");
        // The error button is not kept in a field, so its visibility can't be changed through this
        // class.
        button(mErrorView, "重新加载");
    }

    private LinearLayout state() {
        LinearLayout v = new LinearLayout(getContext());
        v.setOrientation(LinearLayout.VERTICAL);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(Color.WHITE);
        // Every state view starts hidden, so the content shows until a show method is called.
        v.setVisibility(GONE);
        return v;
    }

    private TextView text(LinearLayout parent) {
        TextView t = new TextView(getContext());
        t.setTextColor(Color.GRAY);
        t.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        t.setPadding(0, 20, 0, 20);
        parent.addView(t);
        return t;
    }

    private Button button(LinearLayout parent, String label) {
        Button b = new Button(getContext());
        b.setText(label);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mRetryListener receives the button as its view; otherwise performClick returns
                // false when the error view has no click listener, and only then is the layout's
                // own listener tried.
                if (mRetryListener != null) {
                    mRetryListener.onClick(v);
                } else if (!mErrorView.performClick()) {
                    performClick();
                }
            }
        });
        parent.addView(b, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return b;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are read before the state views are added, so the state views never count as
        // content.
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
        addView(mLoadingView);
        addView(mEmptyView);
        addView(mErrorView);
    }

    private void show(View state) {
        // An inflated layout already holds its state views as children. One made in code runs
        // onFinishInflate here once, taking whatever children it has at that moment as content.
        if (mLoadingView.getParent() == null) {
            // built in code, not inflated: no content children
            onFinishInflate();
        }
        mLoadingView.setVisibility(state == mLoadingView ? VISIBLE : GONE);
        mEmptyView.setVisibility(state == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(state == mErrorView ? VISIBLE : GONE);
        for (View v : mContentViews) {
            // A null state means showContent, so content shows exactly when no state view does.
            v.setVisibility(state == null ? VISIBLE : GONE);
        }
        // For example, showContent with no content views hides the layout, and any later show of a
        // state view makes it visible again.
        setVisibility(state == null && mContentViews.isEmpty() ? GONE : VISIBLE);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    public void showContent() {
        show(null);
    }

    public void setEmptyTvContent(String text) {
        mEmptyTv.setText(text);
    }

    public void setErrorTvContent(String text) {
        mErrorTv.setText(text);
    }

    public void setEmptyImageVisiablity(int visibility) {
        mEmptyImage.setVisibility(visibility);
    }

    public void setEmptyBtnContentVisibility(int visibility) {
        mEmptyBtn.setVisibility(visibility);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void setOnErrorClickListener(OnClickListener listener) {
        mErrorView.setOnClickListener(listener);
    }
}
