/*
 * Shows a list of DraftAnswer items in a pull-to-refresh list inside AboutMeDraftActivity, and
 * sends every request through that activity's HTTP helpers. The first load waits in lazyLoad until
 * the view exists and the fragment is visible. After that, retry and both pull directions reload
 * the whole list with the same request. The public onResultSuccess, onResultError, onDeleteSuccess
 * and onDeleteFailed methods take outcomes from outside and update the shared infos list, adapter
 * and loading layout. A long press asks for confirmation, sends a delete request and keeps the row
 * index in deletePosition so onDeleteSuccess can remove it.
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
import com.belnenia.yltt.activity.QAAnswerActivity;
import com.belnenia.yltt.common.adapter.ArticleDraftAdapter;
import com.belnenia.yltt.common.adapter.DraftAnswersAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.DraftAnswer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AnswerDraftFragment extends BaseFragment {
    private PullToRefreshListView listView;
    public DraftAnswersAdapter adapter;
    private LoadingLayout loadingLayout;
    private String message = "暂无消息";
    private AboutMeDraftActivity act;
    /**
     * The adapter is built on this same list, so it is cleared and refilled in place, never
     * replaced; the click listeners also index into it by position.
     */
    private ArrayList<DraftAnswer> infos = new ArrayList<DraftAnswer>();
    private String userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException under any other activity; onCreate runs before
        // onCreateView, so act is set before any listener uses it.
        act = (AboutMeDraftActivity) getActivity();
        userId = act.getCurrentUser().getId();
    }

    /**
     * Set once the first request is sent, so later calls to lazyLoad do nothing; retry and pulls
     * call httpDraft directly and bypass it.
     */
    private boolean mHasLoadedOnce;

    @Override
    protected void lazyLoad() {
        // isPrepared is only set at the end of onCreateView, so a call before the view exists
        // returns without loading.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            httpDraft();
            mHasLoadedOnce = true;
            // loadingLayout is still null if this runs before onCreateView has inflated the view.
            if (loadingLayout != null)
                loadingLayout.showLoading();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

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
                httpDraft();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                httpDraft();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // httpDraft sends no page, so pull-up reloads the same full list as pull-down.
                httpDraft();
            }
        });
        // Must be set before the lazyLoad call below, which otherwise returns without loading.
        isPrepared = true;
        // When the view is recreated while drafts are still held, the existing list is bound again
        // instead of being requested.
        if (infos == null || infos.size() == 0) {
            lazyLoad();
        } else {
            if (adapter == null) {
                adapter = new DraftAnswersAdapter(act, infos);
            }
            listView.setAdapter(adapter);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    public void onResultSuccess(Object object) {
        // Cleared before the null check, so a null result also leaves the list empty.
        infos.clear();
        ArrayList<DraftAnswer> list = (ArrayList<DraftAnswer>) object;
        if (list == null)
            loadingLayout.showError();
        else if (list.size() == 0) {
            listView.setAdapter(adapter);
            loadingLayout.showEmpty();
        }
        if (list != null && list.size() != 0) {
            infos.addAll(list);
            // The adapter is created on the first non-empty result and reused afterwards;
            // notifyDataSetChanged is enough because it holds this same infos list.
            if (adapter == null) {
                adapter = new DraftAnswersAdapter(act, infos);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            loadingLayout.showContent();
        }
        listView.onRefreshComplete();
        // With no adapter yet, because every result so far was null or empty, there is nothing to
        // attach listeners to.
        if (adapter == null) {
            return;
        }
        // Listeners are set again after each result; they read infos at click time, so a position
        // always refers to the current list.
        adapter.setOnClickListener(new DraftAnswersAdapter.OnClickListener() {


            @Override
            public void onClickListener(int position) {
                Intent it = new Intent(act, QAAnswerActivity.class);
                // Passes the chosen draft's question id, draft id, subject and content, with
                // isUpdate set to true.
                it.putExtra("askId", infos.get(position).getAskId());
                it.putExtra("isUpdate", true);
                it.putExtra("deaftid", infos.get(position).getId());
                it.putExtra("subject", infos.get(position).getAskSubject());
                it.putExtra("content", infos.get(position).getAnswerContent());
                startActivityForResult(it, 19);
            }
        });
        // The long-click listener has the type ArticleDraftAdapter.OnClickListener, which is the
        // type DraftAnswersAdapter.setOnLongClickListener takes here.
        adapter.setOnLongClickListener(new ArticleDraftAdapter.OnClickListener() {

            @Override
            public void onClickListener(int position) {
                deleteDraf(position);
            }
        });
    }

    private int deletePosition;

    private void deleteDraf(final int position) {

        // Stored so onDeleteSuccess removes the same row; a second long press before the response
        // overwrites it.
        deletePosition = position;
        AppUtils.showNoTitleDialog(act, "是否删除？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, String> map = act.getHttpDataMap();
                // The id is added only for a non-null row.
                if (infos != null && infos.get(position) != null) {
                    map.put("id", infos.get(position).getId());
                }
                act.getHttpData(map, 978);
                // Both buttons dismiss the Dialog stored in the clicked view's tag.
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

    public void onResultError() {
        if (adapter != null) {
            // Marks the current rows invalid before the error state covers the list.
            adapter.notifyDataSetInvalidated();
        }
        listView.onRefreshComplete();
        loadingLayout.showError();
    }

    public void httpDraft() {
        LinkedHashMap<String, String> map = act.getHttpDataMap();
        // The map comes from the activity's shared helper and gets only the type parameter; no
        // page is sent.
        map.put("type", "2");
        act.getHttpData(map, 79, false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void onDeleteSuccess() {
        LogUtil.e("deletePosition:" + deletePosition);
        // Removes by index, so infos must not have been reloaded between the long press and this
        // call; after a long press on row 2, infos[2] is removed here.
        infos.remove(deletePosition);
        adapter.notifyDataSetChanged();
        act.showToast("删除成功");
    }

    public void onDeleteFailed() {
        act.showToast("删除失败");
    }
}
