/*
 * Shows one tab of search results, where the "type" argument chooses news, questions or
 * subscriptions. Results and each tab's status live in the host SearchActivity: fragmentArticles
 * maps each type to its result list and fragmentsStatus to a code, with 0 for content and 1 for
 * empty set here. initData reads -1 there as the error state. loadData sends the keyword and page
 * through the activity's getHttpData with a request code per type, and isSeaching blocks
 * overlapping requests until onResultSuccess or onResultError clears it. A successful result
 * replaces or extends the stored list, builds the adapter for that type and wires item clicks to
 * the matching detail screen.
 */
package com.belnenia.yltt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.QAQDetailActivity;
import com.belnenia.yltt.activity.QAUsercenterActivity;
import com.belnenia.yltt.activity.SearchActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.common.adapter.AskListAdapter;
import com.belnenia.yltt.common.adapter.NewsArticleAdapter;
import com.belnenia.yltt.common.adapter.NewsSubscriptionAdapter;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.ArticleInfo;
import com.belnenia.yltt.entity.AskInfo;
import com.belnenia.yltt.entity.SubscriptionInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SearchFragment extends BaseFragment {

    /**
     * These strings are both the accepted "type" arguments and the keys into fragmentArticles and
     * fragmentsStatus.
     */
    public static final String TYPE_QA = "TYPE_QA";
    public static final String TYPE_NEWS = "TYPE_NEWS";
    public static final String TYPE_SUBSCRIPTION = "TYPE_SUBSCRIPTION";
    /**
     * Both views are bound by ButterKnife in onCreateView before initData uses them.
     */
    @BindView(R.id.listView)
    PullToRefreshListView mListView;
    @BindView(R.id.loading)
    LoadingLayout mLoading;

    private SearchActivity mActivity;
    /**
     * Its concrete class depends on mType; it is set to null when page 1 is requested so the next
     * success builds a fresh one.
     */
    private BaseAdapter adapter;
    private int page = 1;
    private String mType;
    /**
     * True from sending a request until a result or error arrives; loadData returns early
     * meanwhile.
     */
    private boolean isSeaching;
    /**
     * Set by lazyLoad so the automatic first load happens only once.
     */
    public boolean hasLoadOnce;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (SearchActivity) getActivity();
        mType = (String) getArguments().get("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, null);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // isVisible and isPrepared come from BaseFragment; isPrepared is set in initData.
        if (isVisible && isPrepared && !hasLoadOnce) {
            page = 1;
            hasLoadOnce = true;
            LogUtil.e("lazyLoad..." + this);
            loadData(page);
        }
    }

    public void loadData(int mPage) {
        // A request is already pending, so this call is dropped rather than queued.
        if (isSeaching) {
            return;
        }
        LogUtil.e("loadData...." + this);
        this.page = mPage;
        // Dropping the adapter on page 1 makes onResultSuccess build a new one over the list it
        // stores.
        if (mPage == 1) {
            adapter = null;
            mLoading.showLoading();
        }
        LinkedHashMap<String, String> map = mActivity.getHttpDataMap();
        map.put("keyword", mActivity.getKeyword());
        map.put("page", String.valueOf(mPage));
        // Each type has its own request code; an unknown type sends nothing and shows the argument
        // error text instead.
        if (TYPE_NEWS.equals(mType)) {
            mActivity.getHttpData(map, 90, false);
        } else if (TYPE_QA.equals(mType)) {
            mActivity.getHttpData(map, 91, false);
        } else if (TYPE_SUBSCRIPTION.equals(mType)) {
            mActivity.getHttpData(map, 92, false);
        } else {
            mLoading.showEmpty();
            mLoading.setEmptyTvContent("fragment arguments exception");
        }
        isSeaching = true;
    }

    /**
     * Builds the adapter for the type over the activity's stored list, stores it in the field and
     * returns it; for an unknown type it shows the empty state and returns the adapter unchanged.
     */
    private BaseAdapter getAdapterByType(String myType) {
        if (TYPE_NEWS.equals(myType)) {
            adapter = new NewsArticleAdapter(mActivity, mActivity.fragmentArticles.get(myType));
        } else if (TYPE_QA.equals(myType)) {
            adapter = new AskListAdapter(mActivity, mActivity.fragmentArticles.get(myType));
        } else if (TYPE_SUBSCRIPTION.equals(myType)) {
            adapter = new NewsSubscriptionAdapter(mActivity, mActivity.fragmentArticles.get(myType));
        } else {
            mLoading.showEmpty();
        }
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void onResultSuccess(Object obj) {
        // Clearing isSeaching first lets a new request start even if the handling below returns
        // early.
        mActivity.closeDialog();
        isSeaching = false;
        // A null result is shown as no matches for the current keyword.
        if (obj == null) {
            mLoading.showEmpty();
            mLoading.setEmptyTvContent("很抱歉，没有找到“" + mActivity.getKeyword() + "”的相关内容");
            mListView.onRefreshComplete();
            return;
        }
        ArrayList<?> list = (ArrayList<?>) obj;
        // initData guarantees a stored list for mType, so size is safe; a first empty page records
        // status 1 (empty).
        if (mActivity.fragmentArticles.get(mType).size() == 0 && list.size() == 0) {
            mListView.setAdapter(adapter);
            mLoading.showEmpty();
            mLoading.setEmptyTvContent("很抱歉，没有找到“" + mActivity.getKeyword() + "”的相关内容");
            mActivity.fragmentsStatus.put(mType, 1);
        }
        LogUtil.e("onResultSuccess mType " + mType + " page:" + page);
        if (list != null && list.size() != 0) {
            // Page 1 replaces the stored list with the received list object; later pages append.
            // Example: page 1 brings 20 rows and page 2 brings 15, leaving 35 rows with page at 3.
            if (page == 1 && mActivity.fragmentArticles.get(mType).size() != 0) {
                mActivity.fragmentArticles.get(mType).clear();
            }
            LogUtil.e("list!= null mType " + mType);
            if (page == 1) {
                mActivity.fragmentArticles.get(mType).clear();
                mActivity.fragmentArticles.put(mType, (ArrayList<Object>) list);
            } else {
                mActivity.fragmentArticles.get(mType).addAll(list);
            }
            page++;

            if (adapter == null) {
                // Built once per fresh search; afterwards only notified.
                adapter = getAdapterByType(mType);
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            mLoading.showContent();
            mActivity.fragmentsStatus.put(mType, 0);
        }
        mListView.onRefreshComplete();
        // An empty page after rows keeps the content, but on page 1 (a refresh that found nothing)
        // it clears the rows and shows the not-found message with status 1.
        if (mActivity.fragmentArticles.get(mType).size() != 0 && list.size() == 0) {
            mActivity.fragmentsStatus.put(mType, 0);
            mLoading.showContent();
            mListView.onRefreshComplete();
            if (page == 1) {
                mActivity.fragmentArticles.get(mType).clear();
                mActivity.fragmentsStatus.put(mType, 1);
                mListView.setAdapter(adapter);
                mLoading.showEmpty();
                mLoading.setEmptyTvContent("很抱歉，没有找到“" + mActivity.getKeyword() + "”的相关内容");
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // The listener is attached after every success because the adapter may have just been
        // replaced.
        setAdapterItemClick();
    }

    public void setAdapterItemClick() {
        if (TYPE_NEWS.equals(mType)) {
            NewsArticleAdapter newsArticleAdapter = (NewsArticleAdapter) adapter;
            if (newsArticleAdapter != null) {
                newsArticleAdapter.setOnItemClickListener(new NewsArticleAdapter.ItemClick() {
                    @Override
                    public void setOnItemClickListener(View v, int position, boolean isTopic) {
                        StatisticsConfig.doEvent(getActivity(), StatisticsConfig.NEWS_ARTICLE);
                        // The position indexes the stored list directly, and the detail screen is
                        // started for a result with request code 17.
                        ArticleInfo news = (ArticleInfo) mActivity.fragmentArticles.get(mType).get(position);
                        Intent i = new Intent(mActivity, VideoDetailActivity.class);
                        i.putExtra("article_id", news.getId());
                        i.putExtra("isTopic", isTopic);
                        i.putExtra("ArticleInfo", news);
                        startActivityForResult(i, 17);
                    }
                });
            }
        } else if (TYPE_QA.equals(mType)) {
            AskListAdapter askListAdapter = (AskListAdapter) adapter;
            if (askListAdapter != null) {
                askListAdapter.setOnItemClickListener(new AskListAdapter.ItemClick() {
                    @Override
                    public void setOnItemClickListener(View v, int position) {
                        StatisticsConfig.doEvent(getActivity(), StatisticsConfig.CLUB_POST_ARTICLE);
                        AskInfo ask = (AskInfo) mActivity.fragmentArticles.get(mType).get(position);
                        Intent intent = new Intent(mActivity, QAQDetailActivity.class);
                        intent.putExtra("ask_id", ask.getAskId());
                        intent.putExtra("ask_count", ask.getAskAnswerCount());
                        startActivity(intent);
                    }
                });
            }
        } else if (TYPE_SUBSCRIPTION.equals(mType)) {
            NewsSubscriptionAdapter newsSubscriptionAdapter = (NewsSubscriptionAdapter) adapter;
            if (adapter != null) {
                newsSubscriptionAdapter.setOnItemClickListener(new NewsSubscriptionAdapter.ItemClick() {
                    @Override
                    public void setOnItemClickListener(View v, int position) {
                        // Opens the user center for the subscription's account id and records a
                        // user-page event.
                        SubscriptionInfo info = (SubscriptionInfo) mActivity.fragmentArticles.get(mType).get(position);
                        Intent i = new Intent(getActivity(), QAUsercenterActivity.class);
                        i.putExtra("userId", info.getAccount_id());
                        StatisticsConfig.doEvent(getActivity(), StatisticsConfig.USERPAGE);
                        startActivity(i);
                    }
                });
            }
        }
    }

    /**
     * Clears isSeaching as well, so retry can send a new request after a failure.
     */
    public void onResultError() {
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
        mListView.onRefreshComplete();
        mLoading.showError();
        isSeaching = false;
    }

    private void initData() {

        // Creates an empty list for this type so later size and clear calls never meet null.
        if (mActivity.fragmentArticles.get(mType) == null) {
            mActivity.fragmentArticles.put(mType, new ArrayList<Object>());
        }
        // Pull gestures start disabled and nothing in this class enables them, so loads here come
        // from lazyLoad and the retry button.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mLoading.showLoading();
        mLoading.setOnRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mLoading.showLoading();
                loadData(1);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads from the first page.
                page = 1;
                loadData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mActivity.fragmentArticles.get(mType).size() == 0) {
                    page = 1;
                }
                loadData(page);
            }
        });

        isPrepared = true;
        // Stored results for this type, for instance after the view is rebuilt, are shown again
        // without a new request.
        if (mActivity.fragmentArticles.get(mType) == null || mActivity.fragmentArticles.get(mType).size() == 0) {
            lazyLoad();
        } else {
            if (adapter == null) {
                adapter = getAdapterByType(mType);
            }
            mListView.setAdapter(adapter);
        }
        // Restores the empty or error state recorded for this tab; status 0 or no entry leaves the
        // current view as it is.
        if (mActivity.fragmentsStatus.get(mType) != null) {
            if (mActivity.fragmentsStatus.get(mType) == 1) {
                mLoading.showEmpty();
            } else if (mActivity.fragmentsStatus.get(mType) == -1) {
                mLoading.showError();
            }
        }
    }
}
