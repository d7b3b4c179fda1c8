/*
 * Stacks the header tip, T and the footer tip in one column, with T taking the height that is
 * left. onInterceptTouchEvent records where the finger went down. It takes the gesture over once
 * the finger passes the touch slop in a direction the Mode allows while T is at that edge.
 * onTouchEvent then updates the tip while moving, and a release far enough away sets mRefreshing
 * and notifies the listener. No new pull starts until onRefreshComplete clears mRefreshing.
 */
package com.belnenia.yltt.common.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling view T with pull gestures: dragging down while T shows its start asks for a refresh
 * (onPullDownToRefresh), dragging up while T shows its end asks for more (onPullUpToRefresh), as
 * the Mode allows. A drag of at least 60dp, then release, starts it; a tip line tells the state.
 * onRefreshComplete hides the tip and allows the next pull.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;
    private TextView mHeaderTip, mFooterTip;
    /**
     * By default only pulling down is allowed.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private final int mTouchSlop, mReleaseDistance;
    private float mInitialY;
    /**
     * mPulling means this view owns the current gesture, mPullDown gives its direction, and
     * mRefreshing blocks new pulls.
     */
    private boolean mPulling, mPullDown, mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Must be set before createTip, which sizes its padding from it: with 60dp, each tip gets
        // 15dp above and below.
        mReleaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderTip = createTip();
        mFooterTip = createTip();
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Called after T is added, so inserting the header at 0 puts it above T.
        addTips(mHeaderTip, mFooterTip);
    }

    private TextView createTip() {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        tip.setPadding(0, mReleaseDistance / 4, 0, mReleaseDistance / 4);
        tip.setVisibility(GONE);
        return tip;
    }

    protected abstract T createRefreshableView(Context context);

    /** Whether T shows its very first row, so a drag down may start a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** Whether T shows its very last row, so a drag up may ask for more. */
    protected abstract boolean isReadyForPullEnd();

    /** Places the two tip lines: above and below T here. */
    protected void addTips(View headerTip, View footerTip) {
        addView(headerTip, 0);
        addView(footerTip);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Same as getRefreshableView.
     */
    public final T getmRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Both kinds of listener may be set; notifyRefresh calls only the OnRefreshListener then.
     */
    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * Must be called after each refresh, or every later pull is ignored.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderTip.setVisibility(GONE);
        mFooterTip.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Events go straight to T when disabled or while a refresh runs.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling) {
            // dy is positive for a drag down. Example: with a touch slop of 24px, a 30px drag down
            // while T shows its first row starts a pull down, unless the mode is PULL_FROM_END.
            float dy = ev.getY() - mInitialY;
            if (dy > mTouchSlop && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                mPulling = mPullDown = true;
            } else if (dy < -mTouchSlop && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                mPulling = true;
                mPullDown = false;
            }
        }
        // Returning true takes the rest of the gesture away from T.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        // Measured from the down position, so the slop distance counts. Example: at density 2 the
        // limit is 120px, and a finger 130px below the start shows "松开立即刷新".
        boolean far = Math.abs(ev.getY() - mInitialY) >= mReleaseDistance;
        TextView tip = mPullDown ? mHeaderTip : mFooterTip;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                tip.setVisibility(VISIBLE);
                if (mPullDown) {
                    tip.setText(far ? "松开立即刷新" : "下拉刷新");
                } else {
                    tip.setText(far ? "松开加载更多" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                // A cancel never starts a refresh, even past the distance.
                if (far && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mRefreshing = true;
                    tip.setText(mPullDown ? "正在刷新..." : "正在加载...");
                    notifyRefresh();
                } else {
                    tip.setVisibility(GONE);
                }
                break;
        }
        return true;
    }

    private void notifyRefresh() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullDown) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
