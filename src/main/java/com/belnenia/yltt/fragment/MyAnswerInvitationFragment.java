/*
 * Shows the current user's answers as a paged list fetched from getUserAnswer with the user's id
 * and a page counter, loading the next page when XRecyclerView reaches the list end. Successful
 * pages are appended to friends, the list QAAnswersAdapter wraps, and LoadingLayout switches
 * between content, empty and error. A long press saves the row position and opens a confirm
 * dialog. Confirming sends deletMyAnswaser with the row's answer id and 1, and a status of "1"
 * removes that row.
 */
package com.belnenia.yltt.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.QAAnswersAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.entity.AnswerInfo;
import com.belnenia.yltt.entity.AnswersInfo;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyAnswerInvitationFragment extends BaseFragment {
    private XRecyclerView listView;
    private LoadingLayout loadingLayout;
    private QAAnswersAdapter adapter;
    /**
     * Rows the adapter displays; the adapter wraps this same list, so changes are made in place
     * and followed by notifyDataSetChanged.
     */
    private ArrayList<AnswerInfo> friends = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it advances only after a page that returned rows.
     */
    int page = 1;
    private int deletePosition; //删除位置
    private String answnerId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_dynamic_item1, null);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getInvitation();

    }

    private void getInvitation() {

        // The current user's id is read on every request, so getCurrentUser must return a user
        // whenever a page loads.
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getUserAnswer(RetrofitUtils.getPublicParams(), MyApplication.getCurrentUser().getId(), page, new RetrofitUtils.ActivityCallback<AnswersInfo>(getActivity()) {
            @Override
            public void success(AnswersInfo answersInfo, Response response) {
                // Status is compared as the string "1"; a null body or any other status goes to
                // the error branch.
                if (answersInfo != null && answersInfo.getStatus().equals("1")) {
                    ArrayList<AnswerInfo> list = answersInfo.getArrAnswer();
                    if (list == null) {
                        // A missing answer array is treated as an empty page, so the size checks
                        // below need no null guard.
                        list = new ArrayList<>();
                    }


                    // No rows on screen and none returned shows the empty view. Rows on screen and
                    // none returned keeps the content and shows an end-of-data toast, with page
                    // unchanged, so the next load-more repeats the same request.
                    if (list.size() == 0 && friends.size() == 0) {
                        loadingLayout.showEmpty();
                    }
                    if (friends.size() != 0 && list.size() == 0) {
                        loadingLayout.showContent();
                        MyApplication.showToast("没有数据了");
                    }
                    if (list != null && list.size() != 0) {
                        // A page 1 response replaces any rows already shown instead of appending
                        // to them.
                        if (page == 1 && friends.size() != 0) {
                            friends.clear();
                        }
                        loadingLayout.showContent();
                        friends.addAll(list);
                        // E.g. page 1 returns 10 rows, friends then holds 10 and page becomes 2
                        // for the next load-more.
                        page++;
                        if (adapter == null) {
                            adapter = new QAAnswersAdapter(getActivity(), friends);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // The long-press listener is set only after a page that appended rows,
                        // sending the pressed position to longClickArticItem.
                        adapter.setOnLongClickListener(new QAAnswersAdapter.OnClickListener() {
                            @Override
                            public void onClickListener(int position) {
                                longClickArticItem(position);
                            }
                        });
                    }
                    // The load-more spinner ends on every status "1" response, with or without
                    // rows.
                    listView.loadMoreComplete();
                    if (friends.size() == 0 && list.size() == 0) {
                        loadingLayout.showEmpty();
                    }

                } else {
                    if (answersInfo != null) {
                        MyApplication.showToast(answersInfo.getErrmsg());
                    }
                    // Any other status switches to the error view, even when earlier pages were
                    // loaded.
                    loadingLayout.showError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                listView.loadMoreComplete();
                // A network failure keeps loaded rows visible and shows the error view only when
                // the list is empty.
                if (friends.size() == 0) {
                    loadingLayout.showError();
                }
            }
        });
    }

    private void longClickArticItem(final int position) {
        // Saved for the confirm callback and for onDeleteSuccess, which removes the row at this
        // index.
        deletePosition = position;

        AppUtils.showNoTitleDialog(getActivity(), "是否删除帖子评论", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (friends != null) {
                    // The id sent for deletion is the answer id of the saved row.
                    answnerId = friends.get(deletePosition).getAnswerId();
                    // The last argument is 1 here; the post-comment fragment calls the same
                    // endpoint with 0 and a comment id.
                    RetrofitUtils.createApi(YiliaotoutiaoApi.class).deletMyAnswaser(RetrofitUtils.getPublicParams(), answnerId ,1,new RetrofitUtils.ActivityCallback<BaseInfo>(getActivity()) {
                        @Override
                        public void success(BaseInfo baseInfo, Response response) {
                            if(baseInfo.getStatus().equals("1")){
                                onDeleteSuccess();
                            }else{
                                onDeleteFailed();
                            }
                            // The dialog is the clicked view's tag and is closed after either
                            // status; a network failure only shows the failure toast.
                            Dialog tag = (Dialog) v.getTag();
                            tag.dismiss();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            onDeleteFailed();
                        }
                    });
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no request is made.
                Dialog tag = (Dialog) v.getTag();
                tag.dismiss();
            }
        });
    }


    public void onDeleteSuccess() {
        LogUtil.e("deletePosition:" + deletePosition);
        // Removes by the saved index, so the list must not have shifted since the long press.
        friends.remove(deletePosition);
        adapter.notifyDataSetChanged();
        MyApplication.showToast("删除成功");
    }

    public void onDeleteFailed() {
        MyApplication.showToast("删除失败");
    }

    private void initView(View view) {
        listView = (XRecyclerView) view.findViewById(R.id.listView);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // Pull refresh is off; both callbacks fetch the current page, so load-more at the list end
        // drives paging.
        listView.setPullRefreshEnabled(false);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getInvitation();
            }

            @Override
            public void onLoadMore() {
                getInvitation();
            }
        });

    }

}
