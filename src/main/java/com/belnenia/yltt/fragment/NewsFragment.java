/*
 * One channel's paged, pull-to-refresh article list on the main screen. Articles and a status code
 * are stored in the host's maps under the channel id, not in the fragment, so a rebuilt view can
 * redraw them without a new request. httpArticle sends a page request, and the host answers
 * through onResultSuccess or onResultError, which update the shared list, the page counter, the
 * list mode and the loading layout. The first request waits for lazyLoad and is sent once per
 * instance.
 */
package com.belnenia.yltt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.common.adapter.NewsArticleAdapter;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.ArticleInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 首页一个频道的文章列表。参数 "id" 为频道 id；文章存于 act.fragmentArticles、状态存于
 * act.fragmentsStatus（0 有内容，1 空，-1 出错），请求经 MainActivity 的任务 36 返回到 onResultSuccess/onResultError
 */
public class NewsFragment extends BaseFragment {
    private MainActivity act;
    private PullToRefreshListView listView;
    public LoadingLayout loadingLayout;
    public NewsArticleAdapter adapter;
    /**
     * Next page to request. Only a non-empty answer advances it, so a pull-up after a failure or
     * an empty page asks for the same page again.
     */
    public int page = 1;
    private boolean mHasLoadedOnce;
    private String id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = (MainActivity) getActivity();
        // The "id" argument is required: without arguments, getArguments() returns null and this
        // line throws.
        id = getArguments().getString("id");
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        loadingLayout.showLoading();
        httpArticle(page);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dynamic_item, null);
        // The shared list is created once per channel and kept across view rebuilds. setAdapter
        // and both result callbacks expect it to exist.
        if (act.fragmentArticles.get(id) == null) {
            act.fragmentArticles.put(id, new ArrayList<>());
        }
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                httpArticle(page);
            }
        });
        // A new view needs a new adapter, so the old one is dropped. Either cached articles build
        // one below, or onResultSuccess builds it later.
        adapter = null;
        isPrepared = true;
        // Cached articles are shown at once with no request. An empty cache goes to lazyLoad,
        // which still waits for visibility and sends at most one request.
        if (act.fragmentArticles.get(id).size() != 0) {
            setAdapter();
        } else {
            lazyLoad();
        }
        // Restores the empty or error view from the stored status. Status 0, or no status yet,
        // leaves the loading layout as it is.
        Integer status = act.fragmentsStatus.get(id);
        if (status != null && status == 1) {
            loadingLayout.showEmpty();
        } else if (status != null && status == -1) {
            loadingLayout.showError();
        }
        return view;
    }

    private void setAdapter() {
        adapter = new NewsArticleAdapter(act, act.fragmentArticles.get(id));
        adapter.setOnItemClickListener(new NewsArticleAdapter.ItemClick() {
            @Override
            public void setOnItemClickListener(View v, int posi, boolean isTopic) {
                // A click reads its article from the shared list by position, so the list and the
                // adapter's rows must stay in step.
                ArticleInfo info = (ArticleInfo) act.fragmentArticles.get(id).get(posi);
                Intent it = new Intent(act, VideoDetailActivity.class);
                it.putExtra("article_id", info.getId());
                it.putExtra("isTopic", isTopic);
                it.putExtra("ArticleInfo", info);
                StatisticsConfig.doEvent(act, StatisticsConfig.NEWS_ARTICLE);
                startActivity(it);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * 第 1 页替换列表，之后的页追加；空页表示没有更多，关闭上拉
     */
    @SuppressWarnings("unchecked")
    public void onResultSuccess(List list) {
        ArrayList articles = act.fragmentArticles.get(id);
        // Example: after pages 1 and 2, page is 3. Pull-down sets it to 1, so this answer replaces
        // the list and page becomes 2.
        if (page == 1) {
            articles.clear();
        }
        if (list != null && list.size() != 0) {
            articles.addAll(list);
            page++;
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else if (articles.size() != 0) {
            act.showToast("没有数据了");
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // adapter is still null here after a view rebuild with an empty cache, so the first
        // success creates it.
        if (adapter == null) {
            setAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onRefreshComplete();
        if (articles.size() == 0) {
            act.fragmentsStatus.put(id, 1);
            loadingLayout.showEmpty();
        } else {
            act.fragmentsStatus.put(id, 0);
            loadingLayout.showContent();
        }
    }

    public void onResultError() {
        listView.onRefreshComplete();
        // Status -1 is stored only when nothing is cached, so a rebuilt view shows the error
        // again. With articles on screen, only a toast appears and the stored status is unchanged.
        if (act.fragmentArticles.get(id).size() == 0) {
            act.fragmentsStatus.put(id, -1);
            loadingLayout.showError();
        } else {
            act.showToast(R.string.http_no_net_tip);
        }
    }

    /**
     * @param page 第几页
     */
    public void httpArticle(int page) {
        LinkedHashMap<String, String> map = act.getHttpDataMap();
        map.put("id", id);
        // The page number is sent as a decimal string next to the channel id.
        map.put("page", page + "");
        act.getHttpData(map, 36, false);
    }
}
