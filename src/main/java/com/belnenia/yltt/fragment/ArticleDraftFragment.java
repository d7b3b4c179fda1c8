/*
 * Lists the user's article drafts inside an AboutMeDraftActivity and lets the user reopen or
 * delete one. Requests go through the host activity: httpQuestion and deleteDraf fill the
 * activity's request map and call its getHttpData. The public onResultSuccess, onResultError,
 * onDeleteSuccess and onDeleteFailed methods update the list and show messages for the results.
 * lazyLoad makes the first request once the view is built and the page is visible; later requests
 * come from pull-down refresh or the retry button. Each non-empty load replaces infos and builds a
 * new adapter, so the click handlers are set again each time.
 */
package com.belnenia.yltt.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.AboutMeDraftActivity;
import com.belnenia.yltt.activity.PublishActivity;
import com.belnenia.yltt.common.adapter.ArticleDraftAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.DrafArticleInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ArticleDraftFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private AboutMeDraftActivity act;

    private LoadingLayout loadingLayout;
    private List<DrafArticleInfo.ArticleInfo> infos = new ArrayList<>();
    private String message = "暂无消息";

    public ArticleDraftAdapter adapter;

    /**
     * Set after the first request so that lazyLoad fetches only once; refresh and retry call
     * httpQuestion directly.
     */
    private boolean mHasLoadedOnce;
    private int deletePosition;
    /**
     * The draft object chosen for deletion, kept so that onDeleteSuccess can remove it by
     * identity.
     */
    private DrafArticleInfo.ArticleInfo deleteInfo;
    private String userId;

    /**
     * The host must be an AboutMeDraftActivity or the cast throws; that activity also supplies the
     * current user and the request map.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = (AboutMeDraftActivity) getActivity();
        userId = act.getCurrentUser().getId();
    }

    @Override
    protected void lazyLoad() {
        // isPrepared is set in onCreateView and isVisible comes from BaseFragment, so the request
        // waits until the views exist and the page is shown.
        if (isPrepared && isVisible && !mHasLoadedOnce) {

            httpQuestion();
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
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);

        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadingLayout.showLoading();
                httpQuestion();
            }
        });


        // This later call overrides the BOTH mode set above, leaving only pull-down refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                httpQuestion();
            }
        });

        isPrepared = true;
        // When the view is rebuilt with drafts already loaded, the existing list is shown again
        // instead of making a new request.
        if (infos != null && infos.size() != 0) {
            if (adapter == null) {
                adapter = new ArticleDraftAdapter(act, infos);
            }
            listView.setAdapter(adapter);
        } else {
            lazyLoad();
        }
        return view;
    }

    /**
     * An empty or null result clears infos and shows the empty state; a non-empty one takes the
     * returned list itself as infos and builds a new adapter around it. In both cases the refresh
     * indicator is stopped, and the click handlers are attached to whichever adapter exists.
     */
    public void onResultSuccess(List<DrafArticleInfo.ArticleInfo> articleInfos) {
        if (articleInfos == null || articleInfos.size() == 0) {
            infos.clear();
            listView.setAdapter(adapter);
            loadingLayout.showEmpty();
        }

        if (articleInfos != null && articleInfos.size()!= 0) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                infos = articleInfos;
                adapter = new ArticleDraftAdapter(act,infos);
                listView.setAdapter(adapter);
                loadingLayout.showContent();
        }
        listView.onRefreshComplete();
        if (adapter != null) {
            adapter.setOnClickListener(new ArticleDraftAdapter.OnClickListener() {
                @Override
                public void onClickListener(int position) {
                    // A tap opens PublishActivity with the draft's title, content and id, and with
                    // isShowPublishArticle set to true.
                    Intent intent = new Intent(act,PublishActivity.class);
                    intent.putExtra("isShowPublishArticle",true);
                    intent.putExtra("title",infos.get(position).getTitle());
                    intent.putExtra("content",infos.get(position).getContent());
                    intent.putExtra("id",infos.get(position).getId());
                    startActivity(intent);
                }
            });
            adapter.setOnLongClickListener(new ArticleDraftAdapter.OnClickListener() {
                @Override
                public void onClickListener(int position) {
                    deleteDraf(position);
                }
            });
        }
    }

    private void deleteDraf(int position) {
        deletePosition = position;
        AppUtils.showNoTitleDialog(act, "是否删除？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request reuses the activity's map. The id is added only when a row
                // exists at deletePosition, but the request is sent in either case.
                LinkedHashMap<String, String> map = act.getHttpDataMap();
                if (infos != null && infos.get(deletePosition)!= null) {
                    deleteInfo = infos.get(deletePosition);
                    map.put("id", infos.get(deletePosition).getId());
                }
                // Sent through the host with the value 78; the dialog is closed right after,
                // before any response arrives.
                act.getHttpData(map, 78);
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
        LogUtil.e("deletePosition:"+deletePosition);
        // Removes the confirmed draft itself, since a refresh between confirming and this call
        // can shift the indices.
        infos.remove(deleteInfo);
        adapter.notifyDataSetChanged();
        act.showToast("删除成功");

    }

    public void onDeleteFailed() {
        act.showToast("删除失败");
    }

    /**
     * Marks the adapter's data as invalid and switches to the error view, whose retry button calls
     * httpQuestion again.
     */
    public void onResultError() {
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
        listView.onRefreshComplete();
        loadingLayout.showError();
    }

    /**
     * Asks the host for the drafts with type set to "1", passing false as getHttpData's third
     * argument.
     */
    public void httpQuestion() {
        LinkedHashMap<String, String> map = act.getHttpDataMap();
        map.put("type", "1");
        act.getHttpData(map, 77,false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
