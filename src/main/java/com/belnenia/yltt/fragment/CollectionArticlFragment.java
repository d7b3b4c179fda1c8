/*
 * Shows a paged list of articles backed by one list that is shared with its adapter, opens an
 * article on tap and sends a request for it after a confirmed long press. Requests go through the
 * host BaseActivity: httpArticle sends the page number, and onResult checks the returned status
 * before onResultSuccess merges the rows. page is the next page to request; pull-down and retry
 * reset it to 1, pull-up sends it unchanged, and each non-empty response advances it. Because the
 * adapter holds fragmentArticle itself, changes to that list need only notifyDataSetChanged.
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

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.NewsDetailActivity;
import com.belnenia.yltt.common.adapter.NewsArticleAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.ArticleAndTypeInfo;
import com.belnenia.yltt.entity.ArticleInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CollectionArticlFragment extends BaseFragment {

    private PullToRefreshListView listView;
    NewsArticleAdapter adapter;

    private LoadingLayout loadingLayout;
    /**
     * Next page to fetch; it starts at 1 in onCreate and rises by one with each non-empty
     * response.
     */
    public int page;
    /**
     * Raw list of ArticleInfo objects, created once in onCreate and handed to the adapter, so it
     * is cleared and filled in place rather than replaced.
     */
    private ArrayList fragmentArticle;

    private boolean mHasLoadedOnce;
    private String userId;
    /**
     * Position of the last long-pressed row; it is public and is written only in setLongClick.
     */
    public int deleteNum = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = MyApplication.getCurrentUser().getId();
        page = 1;
        fragmentArticle = new ArrayList<>();
    }

    /**
     * The item is cast to ArticleInfo, and its id is passed to NewsDetailActivity under
     * "article_id".
     */
    private void clickArticItem(Object object) {
        ArticleInfo info = (ArticleInfo) object;
        Intent it = new Intent();
        it.setClass(getActivity(), NewsDetailActivity.class);
        it.putExtra("article_id", info.getId());
        startActivity(it);
    }


    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {

            httpArticle(page);
            mHasLoadedOnce = true;
            if (null != loadingLayout) {
                loadingLayout.showLoading();
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dynamic_item, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // The adapter is built before any data arrives, over the shared list while it is still
        // empty.
        adapter = new NewsArticleAdapter((BaseActivity) getActivity(), fragmentArticle, true);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        if (adapter != null) {
            adapter.setOnItemClickListener(new NewsArticleAdapter.ItemClick() {
                @Override
                public void setOnItemClickListener(View v, int posi, boolean istopic) {
                    System.out.println("" + posi);
                    clickArticItem(fragmentArticle.get(posi));
                }
            });
        }


        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);

        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadingLayout.showLoading();
                page = 1;
                httpArticle(page);
            }
        });

        // Pull-down starts over at page 1; pull-up asks for page as it stands, which already
        // points past the last page received.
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

        isPrepared = true;
        // Only an empty list triggers lazyLoad, so a rebuilt view that already has rows keeps them
        // without a new request.
        if (fragmentArticle.size() == 0) {
            lazyLoad();
        }
        return view;
    }

    /**
     * A null result or a status other than "1" goes to the error view; otherwise the article list
     * is passed on. The cast requires the object to be an ArticleAndTypeInfo.
     */
    public void onResult(Object object) {
        ArticleAndTypeInfo info = (ArticleAndTypeInfo) object;

        if (info == null || !info.getStatus().equals("1")) {
            onResultError();
            return;
        }
        onResultSuccess(info.getArrArticleInfo());

    }

    /**
     * Example: page 1 returns 10 rows, so the list holds 10 and page becomes 2. If page 2 returns
     * none, a "no more data" toast appears and the mode drops to pull-down only, until a later
     * non-empty response restores BOTH.
     */
    public void onResultSuccess(Object object) {
        listView.onRefreshComplete();
        ArrayList articleList = (ArrayList) object;

        if (fragmentArticle.size() == 0 && articleList.size() == 0) {
            loadingLayout.showEmpty();
        } else {
            if (articleList.size() != 0) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                if (page == 1) {
                    fragmentArticle.clear();
                }
                fragmentArticle.addAll(articleList);
                page++;
                adapter.notifyDataSetChanged();
                loadingLayout.showContent();
            }
            // An empty response while rows are already shown marks the end of the list; if page is
            // still 1, as after a pull-down that returns nothing, the old rows are cleared.
            if (fragmentArticle.size() != 0 && articleList.size() == 0) {
                loadingLayout.showContent();
                MyApplication.showToast("没有数据了");
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (page == 1) {
                    fragmentArticle.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Both handlers are set again after every response that is not fully empty.
            setclick();
            setLongClick();
        }
    }


    private void setclick() {
        if (adapter != null) {
            adapter.setOnItemClickListener(new NewsArticleAdapter.ItemClick() {
                @Override
                public void setOnItemClickListener(View v, int posi, boolean istopic) {
                    System.out.println("" + posi);
                    clickArticItem(fragmentArticle.get(posi));
                }
            });
        }
    }

    private void setLongClick() {
        if (adapter != null) {
            adapter.setOnItemLongClickListener(new NewsArticleAdapter.LongClick() {
                @Override
                public void setOnItemLongClickListener(int posi) {
                    // The long-pressed row's position is recorded before the dialog opens.
                    deleteNum = posi;
                    longClickArticItem(fragmentArticle.get(posi));
                }
            });

        }
    }

    public void onResultError() {
        if (null != adapter) {
            adapter.notifyDataSetInvalidated();
        }
        listView.onRefreshComplete();
        loadingLayout.showError();

    }

    /**
     * Sends the article id with act set to "0" through the host activity using the value 43; the
     * host must be a BaseActivity for the cast to hold.
     */
    private void favoriteAdd(String id) {
        LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
        map.put("id", id);
        map.put("act", "0");
        ((BaseActivity) getActivity()).getHttpData(map, 43);
    }


    /**
     * Sends the page number as a string through the host activity with the value 42; the host must
     * be a BaseActivity.
     */
    public void httpArticle(int pageNum) {
        LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
        map.put("page", String.valueOf(pageNum));
        ((BaseActivity) getActivity()).getHttpData(map, 42);
    }


    /**
     * The confirm button closes the dialog and then calls favoriteAdd with this article's id; the
     * cancel button only closes it. Both read the dialog from the clicked view's tag as a
     * CommonDialog.
     */
    private void longClickArticItem(Object object) {
        final ArticleInfo info = (ArticleInfo) object;
        AppUtils.showNoTitleDialog(getActivity(), "是否删除该文章?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog dialog = (CommonDialog) v.getTag();
                dialog.dismiss();
                favoriteAdd(info.getId());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog dialog = (CommonDialog) v.getTag();
                dialog.dismiss();
            }
        });

    }

}
