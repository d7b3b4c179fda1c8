/*
 * Shows a paged pull-to-refresh list of subscription entries, with a header that holds an
 * add-subscription bar and an empty or error placeholder. Requests go out through httpArticle,
 * which records the requested page and hands a parameter map to the hosting MainActivity. Results
 * come back through onResultSuccess with a list of SubscriptionInfo, or through onResultError. The
 * page field is shared state: httpArticle sets it, a non-empty success advances it by one, and
 * pull-down resets it to 1. onCreate must run before onCreateView, because the header sizing and
 * every request use the activity reference stored there.
 */
package com.belnenia.yltt.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.NewsDoRssActivity;
import com.belnenia.yltt.activity.QAUsercenterActivity;
import com.belnenia.yltt.common.adapter.NewsSubscriptionAdapter;
import com.belnenia.yltt.common.util.DisplayUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.SubscriptionInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SubScriptionFragment extends BaseFragment{
    /**
     * Set once lazyLoad issues its first request, so later visibility changes do not load again.
     */
    private boolean mHasLoadedOnce;
    public ArrayList<SubscriptionInfo> fragmentArticles;
    /**
     * Page to request next. It starts at 1, and after each non-empty result it points one past the
     * last page received.
     */
    private int page = 1;
    private MainActivity act;
    private PullToRefreshListView listView;
    private LoadingLayout loadingLayout;
    public BaseAdapter adapter;
    /**
     * Set to 0 after a successful result and to -1 after an error; nothing in this class reads it.
     */
    int fragmentsStatus;
    public boolean isPrepared;
    private View subScriptionheadView;
    public View subScriptionEmptyView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment relies on this MainActivity reference for requests, toasts, login checks
        // and the window manager, so hosting it in another activity throws ClassCastException
        // here.
        act = (MainActivity)getActivity();
    }

    protected void lazyLoad() {
        // Needs the view to be built (isPrepared is set in onCreateView), the fragment to be
        // visible, and no earlier lazy load.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
                httpArticle(page);
                mHasLoadedOnce = true;
                if (loadingLayout != null) {
                    loadingLayout.showLoading();
                }

        }
    }
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription, null);
        if (fragmentArticles == null) {
            fragmentArticles = new ArrayList<>();
        }
        TextView tv = (TextView)view.findViewById(R.id.head_layout_tv);
        tv.setText("订阅");
        view.findViewById(R.id.head_layout_back).setVisibility(View.GONE);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                // Retry from the loading layout always restarts from the first page.
                httpArticle(1);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                httpArticle(page);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With nothing loaded yet, pull-up acts like a first load instead of asking for a
                // later page.
                if (fragmentArticles.size() == 0) {
                    page = 1;
                }
                httpArticle(page);
            }
        });
        isPrepared = true;
        // The header, its empty view and the adapter are set up only while subScriptionheadView is
        // still null.
        if(subScriptionheadView == null){
            subScriptionheadView = LayoutInflater.from(getActivity()).inflate(R.layout.incold_tool_study_subscription_title,null);
            subScriptionEmptyView = subScriptionheadView.findViewById(R.id.emptyview);
            //设置空视图高度为屏幕高度减去190dp
            WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
            // The empty view is as tall as the screen minus 190dp, and it sits 70dp below the
            // header top, so the placeholder fills the visible area under the title bar.
            int height = wm.getDefaultDisplay().getHeight() - DisplayUtil.dip2px(act,190.0F);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
            rl.topMargin = DisplayUtil.dip2px(act,70.0F);
            subScriptionEmptyView.setLayoutParams(rl);
            //添加关注引导条
            subScriptionheadView.findViewById(R.id.subscriptionheadview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goAddSubscription();
                }
            });
            // The header is added before setAdapter, which is the order older ListView versions
            // require.
            listView.getmRefreshableView().addHeaderView(subScriptionheadView);
            if (adapter == null) {
                adapter = new NewsSubscriptionAdapter(act, fragmentArticles);
            }
            listView.setAdapter(adapter);
        }
        // Loads page 1 every time the view is created, apart from lazyLoad.
        httpArticle(1);
        return view;
    }


    /**
     * http请求返回成功的方法
     */
    public void onResultSuccess(Object object) {
        ((TextView)subScriptionEmptyView.findViewById(R.id.message)).setText("您还没有订阅任何资讯哦~");
        // Removes any retry listener left by onResultError, so the placeholder is only a message
        // again.
        subScriptionEmptyView.setOnClickListener(null);
        // This is an unchecked cast, so the caller must pass an ArrayList of SubscriptionInfo.
        ArrayList<SubscriptionInfo> selectArticles = (ArrayList<SubscriptionInfo>)object;
        // When both the list and the result are empty, the placeholder shows and only pull-down is
        // allowed, since there is nothing to page through.
        if (fragmentArticles.size() == 0 && selectArticles.size() == 0) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            loadingLayout.showContent();
            subScriptionEmptyView.setVisibility(View.VISIBLE);
            fragmentsStatus = 0;
            if (adapter == null) {
                adapter = new NewsSubscriptionAdapter(act, fragmentArticles);
                listView.setAdapter(adapter);
            }
        }
        if (selectArticles != null && selectArticles.size() != 0) {
            subScriptionEmptyView.setVisibility(View.GONE);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            // On page 1, new data replaces the list instead of being appended.
            if (this.page == 1 && fragmentArticles.size() != 0) {
                fragmentArticles.clear();
            }
            if (this.page == 1 ) {
                this.fragmentArticles.clear();
            }
            this.fragmentArticles.addAll(selectArticles);
            // For example, a page-1 result with 10 items sets page to 2, so the next pull-up asks
            // for page 2.
            this.page = page + 1;
            if (adapter == null) {
                adapter = new NewsSubscriptionAdapter(act, fragmentArticles);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            loadingLayout.showContent();
            fragmentsStatus = 0;
        }
        listView.onRefreshComplete();
        // An empty later page after earlier data means the end was reached; an empty first page
        // clears the list. Pull-up is turned off so only pull-down refresh stays possible.
        if (fragmentArticles.size() !=0 && selectArticles.size() == 0) {
            subScriptionEmptyView.setVisibility(View.GONE);
            fragmentsStatus = 0;
            loadingLayout.showContent();
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // An empty result does not advance page, so page 1 here means the request that came
            // back empty was itself a first-page load.
            if (page == 1) {
                fragmentArticles.clear();
                subScriptionEmptyView.setVisibility(View.VISIBLE);
            } else {
                act.showToast("没有数据了");
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // The item listener is attached again after every success. Tapping an item opens the user
        // center with that entry's account_id and records a statistics event.
        NewsSubscriptionAdapter newsAdapter = ((NewsSubscriptionAdapter)adapter);
        if (adapter != null) {
            newsAdapter.setOnItemClickListener(new NewsSubscriptionAdapter.ItemClick(){

                @Override
                public void setOnItemClickListener(View v, int posi) {
                    SubscriptionInfo info = fragmentArticles.get(posi);
                    Intent it = new Intent(getActivity(),QAUsercenterActivity.class);
                    it.putExtra("userId",info.getAccount_id());
                    StatisticsConfig.doEvent(getActivity(),StatisticsConfig.USERPAGE);
                    startActivity(it);
                }
            });
        }
    }

    /**
     * 网络异常的方法
     */
    public void onResultError() {
        // -1 marks the error state.
        fragmentsStatus = -1;
        if (adapter != null) {
            // The adapter is told its data is invalid, not merely changed, so the list redraws
            // from scratch.
            adapter.notifyDataSetInvalidated();
        }
        ((TextView)subScriptionEmptyView.findViewById(R.id.message)).setText("网络异常,点击刷新");
        // Tapping the placeholder retries the page that failed, because page still holds the last
        // requested value.
        subScriptionEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                httpArticle(page);
            }
        });
        subScriptionEmptyView.setVisibility(View.VISIBLE);
        listView.onRefreshComplete();
        loadingLayout.showContent();
    }

    public void httpArticle(int page) {
        // Storing the requested page lets onResultSuccess choose between replacing (page 1) and
        // appending, and lets the error retry repeat the same page.
        this.page = page;
        LinkedHashMap<String, String> paramsMap = act.getHttpDataMap();
        paramsMap.put("id", String.valueOf("subscriptions"));
        paramsMap.put("page", String.valueOf(page));
        // The same map also carries the fixed id and the page number, which are added to what
        // getHttpDataMap returns.
        act.getHttpData(paramsMap, 47, false);
    }


    /**
     * 已登录时跳转到添加订阅页面
     */
    private void goAddSubscription(){

        // When actionNeedLogin returns true, the method stops without logging the event or opening
        // the page.
        if(act.actionNeedLogin()){
            return;
        }
        StatisticsConfig.doEvent(getContext(),StatisticsConfig.SUBSCRIBE_PAGE_MORE);
        Intent it = new Intent(act, NewsDoRssActivity.class);
        startActivityForResult(it,15);
    }
}
