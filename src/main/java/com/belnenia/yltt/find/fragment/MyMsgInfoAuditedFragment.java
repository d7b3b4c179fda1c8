/*
 * Pages the current user's entries from my_list for one status and shows them in an XRecyclerView
 * behind a LoadingLayout. getStatus and createAdapter are the hooks a subclass overrides. The list
 * is shared with the adapter, so getMyInfos fills it in place and then notifies. Each onResume
 * reloads from page 1, load-more requests the stored next page, and the retry button reloads page
 * 1.
 */
package com.belnenia.yltt.find.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.entity.MyConditionsMode;
import com.belnenia.yltt.entity.MyInfoListMode;
import com.belnenia.yltt.entity.MyInfoListMode.DeletedList;
import com.belnenia.yltt.find.adapter.MyMsgInfoAuditedAdapter;
import com.belnenia.yltt.fragment.BaseFragment;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的信息 → 已审核。参数 "ConditionsMode" 交给行点击打开的编辑页；每次回到本页从第 1 页重新加载
 */
public class MyMsgInfoAuditedFragment extends BaseFragment {
    private XRecyclerView listView;
    private LoadingLayout loadingLayout;
    private RecyclerView.Adapter mAdapter;
    /**
     * Protected and created once, so the adapter, including a subclass's, holds a reference to
     * this same list.
     */
    protected ArrayList<DeletedList> list = new ArrayList<>();
    /**
     * Next page to request; it only advances after a page returns rows.
     */
    private int page = 1;
    private String userId;

    /**
     * 提交给 Assignment/my_list 的状态
     */
    protected String getStatus() {
        return "pass";
    }

    protected RecyclerView.Adapter createAdapter(MyConditionsMode myConditionsMode) {
        return new MyMsgInfoAuditedAdapter(getActivity(), list, myConditionsMode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_dynamic_item1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires a signed-in user, because getId is called directly on getCurrentUser.
        userId = MyApplication.getCurrentUser().getId();
        listView = (XRecyclerView) view.findViewById(R.id.listView);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // With pull refresh off, full reloads come from onResume and the retry button.
        listView.setPullRefreshEnabled(false);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getMyInfos(1);
            }

            @Override
            public void onLoadMore() {
                getMyInfos(page);
            }
        });
        // getArguments must be non-null here. The "ConditionsMode" entry is handed to
        // createAdapter as is.
        mAdapter = createAdapter((MyConditionsMode) getArguments().getSerializable("ConditionsMode"));
        listView.setAdapter(mAdapter);
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                getMyInfos(1);
            }
        });
        // Only the loading state is shown here; the first request is issued by onResume, which
        // follows view creation.
        loadingLayout.showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMyInfos(1);
    }

    private void getMyInfos(final int p) {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).my_list(RetrofitUtils.getPublicParams(), userId, getStatus(), p, new RetrofitUtils.ActivityCallback<MyInfoListMode>(getActivity()) {
            @Override
            public void success(MyInfoListMode myInfoListMode, Response response) {
                // loadMoreComplete runs before any branch, so the footer is released even when the
                // reply is an error.
                listView.loadMoreComplete();
                if (myInfoListMode == null || myInfoListMode.status != 1) {
                    loadingLayout.showError();
                    return;
                }
                // Page 1 replaces the list, so the reload on each resume does not duplicate rows.
                if (p == 1) {
                    list.clear();
                }
                // For example, page 1 with 10 rows sets page to 2. If page 2 then comes back
                // empty, page stays 2 and loadMoreEnd marks the end. An empty page 1 just shows
                // the empty state.
                if (myInfoListMode.list != null && myInfoListMode.list.size() != 0) {
                    list.addAll(myInfoListMode.list);
                    page = p + 1;
                } else if (p > 1) {
                    listView.loadMoreEnd();
                }
                mAdapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    loadingLayout.showEmpty();
                } else {
                    loadingLayout.showContent();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                listView.loadMoreComplete();
                loadingLayout.showError();
            }
        });
    }

    @Override
    protected void lazyLoad() {
    }
}
