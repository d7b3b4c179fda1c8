/*
 * One page of the subscription directory: the selected type on the left decides which
 * subscriptions fill the paged list on the right. The host supplies the types through bindTypeList
 * and forwards each list answer to bindRssLists or setEror; getList sends the request for the
 * selected type and page. Data can arrive before the view exists, so mList is still updated
 * without a view, and mLoadOnShow holds the first request until onCreateView. mPage records the
 * page that was last requested and is rolled back when a later page comes back empty.
 */
package com.belnenia.yltt.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.NewsRssListActivity;
import com.belnenia.yltt.common.adapter.NewsRssListsAdapter;
import com.belnenia.yltt.common.adapter.NewsRssTypeAdapter;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.RssListInfo;
import com.belnenia.yltt.entity.RssTypesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅号目录的一页：左侧类别，右侧该类别的订阅号。列表经 NewsRssListActivity 的任务 45 请求，
 * 结果回到 bindRssLists/setEror。isGetList 表示本页的列表已请求过；
 * bindTypeList 之后本页显示时自动请求第一个类别，除非宿主用 setIsGetList(false) 留待切换到本页时再请求
 */
public class NewsRssFragment extends BaseFragment {
    private NewsRssListActivity act;
    private ListView mLvType;
    private PullToRefreshListView mLvLists;
    private LoadingLayout mLoading;
    private NewsRssTypeAdapter mTypeAdapter;
    private NewsRssListsAdapter mListsAdapter;
    private List<RssTypesInfo.ArrSubscriptionTag> mTypes = new ArrayList<>();
    private List<RssListInfo.ArrSubscription> mList = new ArrayList<>();
    /**
     * Index of the selected type in mTypes. When it is out of range, for example while mTypes is
     * empty, getList only stops the spinner.
     */
    private int mTypePosition;
    /**
     * Page of the last request; pull-up asks for mPage + 1.
     */
    private int mPage = 1;
    private boolean isGetList;
    /**
     * bindTypeList sets this when types exist. It is cleared once onCreateView sends the held
     * request, or when the host takes the request over with setIsGetList(false).
     */
    private boolean mLoadOnShow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = (NewsRssListActivity) getActivity();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_rss, null);
        mLvType = (ListView) view.findViewById(R.id.lv_type);
        mLvLists = (PullToRefreshListView) view.findViewById(R.id.lv_lists);
        mLoading = (LoadingLayout) view.findViewById(R.id.loading2);
        mTypeAdapter = new NewsRssTypeAdapter(mTypes);
        // The type adapter is rebuilt with each view, but the selection survives in mTypePosition.
        mTypeAdapter.setCurrentPosition(mTypePosition);
        mLvType.setAdapter(mTypeAdapter);
        mLvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // changeTypeList only resets the selection and the page, so the request is sent
                // right after it.
                changeTypeList(position);
                getList(1);
            }
        });
        mLvLists.setMode(PullToRefreshBase.Mode.BOTH);
        mLvLists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getList(mPage + 1);
            }
        });
        mLoading.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoading.showLoading();
                getList(1);
            }
        });
        mListsAdapter = new NewsRssListsAdapter(act, act, mList);
        mLvLists.setAdapter(mListsAdapter);
        isPrepared = true;
        // The request held back by bindTypeList is sent here, once, now that the loading layout
        // and the list exist.
        if (mLoadOnShow) {
            mLoadOnShow = false;
            mLoading.showLoading();
            getList(1);
        }
        return view;
    }

    private void getList(int page) {
        if (mTypePosition < mTypes.size()) {
            // mPage is set before the answer arrives, so bindRssLists reads it as the page that
            // answer belongs to.
            mPage = page;
            isGetList = true;
            act.getListByTypeFromNet(mTypes.get(mTypePosition).id, String.valueOf(page));
        } else {
            // With no valid type there is nothing to request; stopping the spinner keeps a pull
            // gesture from hanging.
            mLvLists.onRefreshComplete();
        }
    }

    public void bindTypeList(List<RssTypesInfo.ArrSubscriptionTag> types) {
        mTypes.clear();
        if (types != null) {
            mTypes.addAll(types);
        }
        mTypePosition = 0;
        // isGetList is set right away, as if the first list had already been requested; the host
        // can undo this with setIsGetList(false).
        isGetList = true;
        // Example: two types make this true, and page 1 of the first type loads when the view is
        // created; no types leave it false and nothing is requested.
        mLoadOnShow = mTypes.size() != 0;
        if (mTypeAdapter != null) {
            mTypeAdapter.setCurrentPosition(0);
        }
    }

    public boolean getIsGetList() {
        return isGetList;
    }

    public void setIsGetList(boolean isGetList) {
        this.isGetList = isGetList;
        // false cancels the held request. true with a view resets to page 1 and shows loading, and
        // the request itself is left to the caller.
        if (!isGetList) {
            mLoadOnShow = false;
        } else if (isPrepared) {
            mPage = 1;
            mLoading.showLoading();
        }
    }

    /**
     * 选中第 position 个类别并从第 1 页重新显示，请求由调用者发出
     */
    public void changeTypeList(int position) {
        mTypePosition = position;
        mPage = 1;
        // Without a view only the fields change; onCreateView later applies mTypePosition to the
        // new type adapter.
        if (isPrepared) {
            mTypeAdapter.setCurrentPosition(position);
            mLoading.showLoading();
        }
    }

    public void bindRssLists(RssListInfo dto) {
        // Example: after pages 1 and 2, pull-up sets mPage to 3. An empty answer rolls it back to
        // 2, so the next pull-up asks for 3 again, and pull-up is switched off.
        if (mPage == 1) {
            mList.clear();
        }
        boolean hasMore = dto.arrSubscription != null && dto.arrSubscription.size() != 0;
        if (hasMore) {
            mList.addAll(dto.arrSubscription);
        } else if (mPage > 1) {
            mPage--;
        }
        // Without a view, mList is still updated; onCreateView passes it to the new list adapter.
        if (!isPrepared) {
            return;
        }
        mLvLists.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        mListsAdapter.notifyDataSetChanged();
        mLvLists.onRefreshComplete();
        if (mList.size() == 0) {
            mLoading.showEmpty();
        } else {
            mLoading.showContent();
        }
    }

    public void setEror(RssListInfo dto) {
        // An empty server message falls back to a generic text.
        setError(TextUtils.isEmpty(dto.getErrmsg()) ? "数据异常" : dto.getErrmsg());
    }

    public void setEror() {
        setError(getString(R.string.http_no_net_tip));
    }

    private void setError(String msg) {
        // Without a view the error is dropped, and nothing is kept for a later view.
        if (!isPrepared) {
            return;
        }
        mLvLists.onRefreshComplete();
        mLoading.setErrorTvContent(msg);
        mLoading.showError();
    }

    /**
     * Loading on this page is driven by bindTypeList and the host, not by visibility.
     */
    @Override
    protected void lazyLoad() {
    }
}
