package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for LoadMoreListViewContainer of ultra-ptr's load-more package (not in the served
 * ultra-ptr release). It wraps a ListView (its first child) and asks the LoadMoreHandler for the
 * next page when a scroll comes to rest with the list's end in view (with auto load-more) or when
 * the footer is tapped, while a page is not loading and more are said to exist. The default footer
 * is a text row built in code.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer, AbsListView.OnScrollListener {
    private ListView mListView;
    private TextView mFooter;
    private LoadMoreHandler mHandler;
    private boolean mAutoLoadMore = true;
    private boolean mLoading;
    private boolean mHasMore = true;
    private boolean mAtEnd;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = (ListView) getChildAt(0);
        mListView.setOnScrollListener(this);
    }

    public void useDefaultFooter() {
        mFooter = new TextView(getContext());
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, 30, 0, 30);
        mFooter.setTextColor(Color.GRAY);
        mFooter.setOnClickListener(v -> tryLoadMore());
        mListView.addFooterView(mFooter, null, false);
        showFooter(null);
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        if (showLoading) showFooter("加载中...");
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
        showFooter(emptyResult ? "暂无数据" : hasMore ? "点击加载更多" : "没有更多了");
    }

    /** Loads the next page unless one is loading or there is no more. */
    public void tryLoadMore() {
        if (mLoading || !mHasMore || mHandler == null) return;
        mLoading = true;
        showFooter("加载中...");
        mHandler.onLoadMore(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mAtEnd && mAutoLoadMore) tryLoadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mAtEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    private void showFooter(String text) {
        if (mFooter == null) return;
        mFooter.setText(text);
        mFooter.setVisibility(text == null ? GONE : VISIBLE);
    }
}
