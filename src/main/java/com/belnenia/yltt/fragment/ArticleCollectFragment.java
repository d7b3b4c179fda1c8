/*
 * Shows the user's collected articles in a paged list and lets a long press remove one from the
 * collection. onViewCreated sets up the list, sets page to 1 and requests that page. Each
 * successful response goes to onResultSuccess, which fills or extends infos, advances page and
 * attaches the long-press handler. A confirmed long press sends a delete request for the article
 * at deletePosition; on a success status, onDeleteSuccess broadcasts the removed id locally and
 * drops that row. infos is the list the adapter was built on, so each change to it is followed by
 * a notify call.
 */
package com.belnenia.yltt.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.ArticleCollectAdapter;
import com.belnenia.yltt.common.adapter.ArticleDraftAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.entity.ArticleCollectMode;
import com.belnenia.yltt.entity.FavoriteInvitationMode;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 文章收藏
 */

public class ArticleCollectFragment extends BaseFragment {

    private XRecyclerView listView;
    private ArticleCollectAdapter mAdapter;
    /**
     * Number of the next page to request; it starts at 1 and grows only when a response brings at
     * least one item, so an empty load-more asks for the same page again.
     */
    private int page;
    private ArrayList<ArticleCollectMode.ArrNewsData> infos = new ArrayList<>();
    private LoadingLayout loading_layout;
    /**
     * Id of the article whose removal was last confirmed; onDeleteSuccess reads it for the
     * broadcast.
     */
    private String id;
    /**
     * Row chosen by the last long press, read both when the request is sent and when the row is
     * removed.
     */
    private int deletePosition;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dynamic_item1, null);
        return view;
    }

    /**
     * The first request is made only here, after initView has set up listView and loading_layout,
     * which onResultSuccess uses.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        page = 1;
        getArticleCollect();
    }

    /**
     * Requests the current page. onResultSuccess replaces the list for the first page and
     * appends later pages.
     */
    private void getArticleCollect() {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).favorite_news_list(RetrofitUtils.getPublicParams(),
                page, new RetrofitUtils.ActivityCallback<ArticleCollectMode>(getActivity()) {
                    @Override
                    public void success(ArticleCollectMode articleCollectMode, Response response) {
                        // Only a status of "1" reaches onResultSuccess; any other status leaves
                        // the list and the loading state as they were.
                        if (articleCollectMode.status.equals("1")) {
                            onResultSuccess(articleCollectMode.arrNews);
                        }
                    }
                });
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * The adapter is created on the first non-empty response and kept, since it holds infos
     * itself. Example: page 1 returns 10 items, so infos holds 10 and page becomes 2; a load-more
     * that returns none then calls loadMoreEnd, keeps the 10 rows and leaves page at 2.
     */
    public void onResultSuccess(List<ArticleCollectMode.ArrNewsData> newList) {
        if (infos.size() == 0 && newList.size() == 0) {
            loading_layout.showEmpty();
        } else {
            if (newList != null && newList.size() != 0) {
                if (page == 1 && infos.size() != 0) {
                    infos.clear();
                }
                // A first-page response replaces what is shown instead of adding to it.
                if (page == 1) {
                    infos.clear();
                }
                infos.addAll(newList);
                page++;
                if (mAdapter == null) {
                    mAdapter = new ArticleCollectAdapter(getActivity(), infos);
                    listView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // loadMoreComplete runs on every response that is not fully empty, so the load-more
            // footer stops whether or not rows were added.
            listView.loadMoreComplete();
            // An empty page after rows are already shown marks the end of the list; if page is
            // still 1 at that point, the old rows are cleared as well.
            if (infos.size() != 0 && newList.size() == 0) {
                listView.loadMoreEnd();
                if (page == 1) {
                    infos.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            if (infos.size() == 0 && newList.size() == 0) {
                loading_layout.showEmpty();
            } else {
                // The long-press handler is set again on each response; this branch is reached
                // only when infos or the response has rows, so mAdapter has been created by then.
                mAdapter.setOnLongClickListener(new ArticleDraftAdapter.OnClickListener() {
                    @Override
                    public void onClickListener(int position) {
                        longClickArticItem(position);
                    }
                });
            }
        }
    }

    private void initView(View view) {
        listView = (XRecyclerView) view.findViewById(R.id.listView);
        loading_layout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // With pull refresh turned off, paging is driven by onLoadMore, which requests whatever
        // page currently holds; onRefresh starts again from page 1.
        listView.setPullRefreshEnabled(false);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getArticleCollect();
            }

            @Override
            public void onLoadMore() {
                getArticleCollect();

            }
        });
    }


    /**
     * The position is stored in a field so that both the confirm handler and onDeleteSuccess can
     * read it. The clicked view's tag carries the dialog, which each button handler casts and
     * dismisses.
     */
    private void longClickArticItem(final int position) {
        deletePosition = position;
        AppUtils.showNoTitleDialog(getActivity(), "是否取消收藏文章", new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        if (infos != null) {
                            id = infos.get(deletePosition).getId();
                            // The id is saved in the field before the request, because
                            // onDeleteSuccess needs it for the broadcast once the response
                            // arrives.
                            RetrofitUtils.createApi(YiliaotoutiaoApi.class).deletInvition(
                                    RetrofitUtils.getPublicParams(), id, 0,
                                    new RetrofitUtils.ActivityCallback<FavoriteInvitationMode>(getActivity()) {
                                        @Override
                                        public void success(FavoriteInvitationMode favoriteInvitationMode, Response response) {
                                            // A status of 1 counts as removed, and any other
                                            // status shows the failure toast. The dialog is closed
                                            // here after either outcome, while the failure
                                            // callback only reports the error.
                                            if (favoriteInvitationMode.status == 1) {
                                                onDeleteSuccess();
                                            } else {
                                                onDeleteError();
                                            }
                                            Dialog tag = (Dialog) v.getTag();
                                            tag.dismiss();
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            super.failure(error);
                                            onDeleteError();
                                        }
                                    });
                        }

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog tag = (Dialog) v.getTag();
                        tag.dismiss();

                    }
                }
        );
    }


    /**
     * Receivers registered with LocalBroadcastManager for this action get the removed id under
     * "articalid". The row at deletePosition is then dropped from infos, which the adapter shares,
     * so notifyDataSetChanged redraws the list without it.
     */
    public void onDeleteSuccess() {
        Intent it = new Intent("com.ylh.article_delete_collection_success");
        it.putExtra("articalid", id);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);

        infos.remove(deletePosition);
        mAdapter.notifyDataSetChanged();
        MyApplication.showToast("删除成功");
    }

    public void onDeleteError() {
        MyApplication.showToast("删除失败，请重试");
    }
}
