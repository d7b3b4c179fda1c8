/*
 * Shows a paged list of articles in a pull-to-refresh list inside AboutMeArticalActivity, for the
 * user id passed in the userId argument. page holds the next page to fetch: retry and pull-down
 * reset it to 1, pull-up keeps it, and each non-empty result adds to infos and moves it forward.
 * The public onResultSuccess, onResultError, onDeleteSuccess and onDeleteFailed methods take
 * outcomes from outside and share the list, adapter and page counter. An item click opens the
 * article detail screen, and a long press asks for confirmation and then sends a delete for that
 * article.
 */
package com.belnenia.yltt.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.AboutMeArticalActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.common.adapter.NewsArticleAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.ArticleInfo;
import com.belnenia.yltt.entity.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ArticalFragment extends BaseFragment {
    private PullToRefreshListView listView;
    public BaseAdapter adapter;
    private LoadingLayout loadingLayout;
    private AboutMeArticalActivity act;
    /**
     * 1-based number of the next page to request; it starts at 1 and goes up by one for each
     * non-empty result.
     */
    private int page = 1;
    private String userId;
    /**
     * The adapter holds this same list, so it is always changed in place.
     */
    public ArrayList<ArticleInfo> infos = new ArrayList<ArticleInfo>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = (AboutMeArticalActivity) getActivity();
        // The arguments must carry a userId string, because httpArticle calls equals on it.
        userId = getArguments().getString("userId");
    }

    private boolean mHasLoadedOnce;

    @Override
    protected void lazyLoad() {
        // The first load runs once, and only after onCreateView has set isPrepared; retry and
        // pulls call httpArticle directly.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            httpArticle(page);
            mHasLoadedOnce = true;
            if (loadingLayout != null)
                loadingLayout.showLoading();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // adapter is null here unless this instance kept one from an earlier view, and in that
        // case setAdapterItemClick does nothing.
        setAdapterItemClick();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dynamic_item, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                page = 1;
                httpArticle(page);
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
                // When nothing is loaded yet, pull-up starts from the first page instead of the
                // stored counter.
                if (infos.size() == 0) {
                    page = 1;
                }
                httpArticle(page);

            }
        });
        isPrepared = true;

        // When articles are already held, for example after the view is recreated, they are shown
        // again without a request.
        if (infos.size() == 0) {
            lazyLoad();
        } else {
            if (adapter == null) {
                adapter = new NewsArticleAdapter(act, infos);
            }
            listView.setAdapter(adapter);
        }

        return view;
    }

    @SuppressWarnings("unchecked")
    public void onResultSuccess(Object object) {
        ArrayList<ArticleInfo> list = (ArrayList<ArticleInfo>) object;
        // With nothing shown and nothing returned, the empty state is shown; adapter may still be
        // null at this point.
        if (infos.size() == 0 && list.size() == 0) {
            listView.setAdapter(adapter);
            loadingLayout.showEmpty();
        }
        if (list != null && list.size() != 0) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            if (page == 1 && infos.size() != 0) {
                infos.clear();
            }
            // A page-1 result replaces the list and any later page is appended. For example, page
            // 1 with 10 items leaves 10 articles and page at 2; a pull-up returning 10 more leaves
            // 20 and page at 3.
            if (page == 1) {
                infos.clear();
            }
            infos.addAll(list);
            page++;
            if (adapter == null) {
                adapter = new NewsArticleAdapter(act, infos);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            loadingLayout.showContent();
        }
        listView.onRefreshComplete();
        // An empty later page after content means the end was reached. Pull-up is disabled until
        // a non-empty response sets Mode.BOTH again.
        if (infos.size() != 0 && list.size() == 0) {
            listView.onRefreshComplete();
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // An empty page 1 clears the articles already shown and shows the empty state.
            if (page == 1) {
                infos.clear();
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
                act.showToast("没有数据了");
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Listeners are attached again after each result, because the adapter may have been
        // created just now.
        setAdapterItemClick();
        setAdapterLongClick();
    }

    public void setAdapterItemClick() {
        // Before the first non-empty result adapter is null; the cast on null succeeds and the
        // listener is skipped.
        NewsArticleAdapter newsAdapter = ((NewsArticleAdapter) adapter);
        if (newsAdapter != null) {
            newsAdapter.setOnItemClickListener(new NewsArticleAdapter.ItemClick() {

                @Override
                public void setOnItemClickListener(View v, int posi, boolean isTopic) {
                    // posi indexes infos, the same list the adapter displays.
                    ArticleInfo info = infos.get(posi);
                    Intent it = new Intent(act, VideoDetailActivity.class);
                    it.putExtra("article_id", info.getId());
                    it.putExtra("isTopic", isTopic);
                    it.putExtra("ArticleInfo", info);
                    StatisticsConfig.doEvent(getActivity(), StatisticsConfig.NEWS_ARTICLE);
                    startActivityForResult(it, 17);
                }
            });
        }
    }

    public void setAdapterLongClick() {
        NewsArticleAdapter mAdapter = ((NewsArticleAdapter) adapter);
        if (mAdapter == null) {
            return;
        }
        mAdapter.setOnItemLongClickListener(new NewsArticleAdapter.LongClick() {
            @Override
            public void setOnItemLongClickListener(int posi) {
                deleteDraf(posi);
            }
        });
    }

    private int deletePosition;

    private void deleteDraf(final int position) {
        // The confirm click reads this field, not the parameter, so the delete always targets the
        // most recent long press.
        deletePosition = position;
        AppUtils.showNoTitleDialog(act, "是否删除？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, String> map = act.getHttpDataMap();
                if (infos != null && infos.get(deletePosition) != null) {
                    // news_id is added only for a non-null row.
                    map.put("news_id", infos.get(deletePosition).getId());
                }
                act.getHttpData(map, 251);
                Dialog tag = (Dialog) v.getTag();
                tag.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog tag = (Dialog) v.getTag();
                tag.dismiss();
            }
        });
    }

    public void onDeleteSuccess() {
        LogUtil.e("deletePosition:" + deletePosition);
        // Removes by the stored index; after two pages of 10 and a long press on row 15, infos[15]
        // is removed here.
        infos.remove(deletePosition);
        adapter.notifyDataSetChanged();
        act.showToast("删除成功");
    }

    public void onDeleteFailed() {
        act.showToast("删除失败");
    }

    public void onResultError() {
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
        listView.onRefreshComplete();
        loadingLayout.showError();
    }

    /**
     * The page parameter shadows the field, so a caller can request any page without changing the
     * counter.
     */
    public void httpArticle(int page) {
        LinkedHashMap<String, String> map = act.getHttpDataMap();
        UserInfo user = act.getCurrentUser();
        // The current user's own articles are requested with an empty userId
        if (!userId.equals("") && user != null && userId.equals(user.getId())) {
            userId = "";
        }
        map.put("userId", userId);
        // Sends the parameter, not the field; only onResultSuccess moves the field forward.
        map.put("page", String.valueOf(page));
        act.getHttpData(map, 65, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
