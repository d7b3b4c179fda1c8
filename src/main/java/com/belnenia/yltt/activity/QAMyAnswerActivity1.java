/*
 * Shows a paged list of answers fetched through Retrofit for the signed-in user, and lets a long
 * press delete one after confirmation. The title depends on the "isme" extra, while the request
 * always uses the current user's id. page holds the next page to request. Pulling down resets it
 * to 1, and pulling up asks for the following page, which is appended. friends is the same list
 * the adapter displays, so every change to it is followed by an adapter notification.
 */
package com.belnenia.yltt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.QAAnswersAdapter1;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.AnswerInfo;
import com.belnenia.yltt.entity.AnswersInfo;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class QAMyAnswerActivity1 extends BaseActivity {
    private PullToRefreshListView lv;
    /**
     * Next page to request. It starts at 1 and grows only after a non-empty page is appended:
     * after pages 1 and 2 load it is 3.
     */
    private int page = 1;
    private QAAnswersAdapter1 adapter;
    private LoadingLayout loadingLayout;
    /**
     * Answers gathered across all loaded pages. The adapter holds this same instance, so it is
     * cleared and appended in place, never replaced.
     */
    private ArrayList<AnswerInfo> friends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_invite_answer1);
        initView();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    void initView() {

        boolean isMe = getIntent().getBooleanExtra("isme", false);
        TextView head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        head_layout_tv.setText(isMe ? "我的评论" : "他的评论");

        lv = (PullToRefreshListView) findViewById(R.id.listView);
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.getmRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(QAMyAnswerActivity1.this, QAAnswerDetialActivity.class);
                // position 0 is the list's refresh header
                it.putExtra("answerid", friends.get(position - 1).getAnswerId());
                startActivity(it);
            }
        });
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                http();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With nothing loaded yet, pulling up acts as a first-page load.
                if (friends.size() == 0) page = 1;
                http();
            }
        });
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setEmptyTvContent("暂无数据");
        loadingLayout.showLoading();
        // Retry shows the loading view and requests the current page again.
        loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadingLayout.showLoading();
                http();
            }
        });

        http();
    }

    /**
     * Requests page `page` for the current user; the callback below updates friends, page and the
     * view state.
     */
    void http() {

        RetrofitUtils.createApi(YiliaotoutiaoApi.class).
                getUserAnswer(RetrofitUtils.getPublicParams(),
                        MyApplication.getCurrentUser().getId(),
                        page,
                        new RetrofitUtils.ActivityCallback<AnswersInfo>(QAMyAnswerActivity1.this) {

                            @Override
                            public void success(AnswersInfo answersInfo, Response response) {

                                // A null body or a status other than "1" shows the server's errmsg
                                // when there is one, then the error view.
                                if (answersInfo == null || !answersInfo.getStatus().equals("1")) {
                                    if (answersInfo != null) {
                                        showToast(answersInfo.getErrmsg());
                                    }
                                    loadingLayout.showError();
                                    lv.onRefreshComplete();
                                    return;
                                }
                                // A missing array is treated as empty so the size checks below
                                // need no null test.
                                ArrayList<AnswerInfo> list = answersInfo.getArrAnswer() != null
                                        ? answersInfo.getArrAnswer() : new ArrayList<AnswerInfo>();
                                // Empty on the first load gives the empty view. An empty later
                                // page keeps the content, says there is no more data, and leaves
                                // page unchanged.
                                if (list.size() == 0 && friends.size() == 0) {
                                    loadingLayout.showEmpty();
                                }
                                if (friends.size() != 0 && list.size() == 0) {
                                    loadingLayout.showContent();
                                    showToast("没有数据了");
                                }
                                if (list == null || list.size() == 0) {
                                } else {
                                    // After a pull-down, old items are cleared only now that new
                                    // data has arrived, so a failed reload keeps the old list
                                    // visible.
                                    if (page == 1 && friends.size() != 0) {
                                        friends.clear();
                                    }
                                    loadingLayout.showContent();
                                    friends.addAll(list);
                                    // Advances to the next page only after data was added, e.g. 1
                                    // becomes 2.
                                    page++;
                                    if (adapter == null) {
                                        adapter = new QAAnswersAdapter1(QAMyAnswerActivity1.this, friends);
                                        lv.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetInvalidated();
                                    }
                                }
                                lv.onRefreshComplete();
                                // The else branch runs only when friends holds items, which means
                                // an append has already created the adapter.
                                if (friends.size() == 0 && list.size() == 0) {
                                    loadingLayout.showEmpty();
                                }else {
                                    adapter.setOnLongClickListener(new QAAnswersAdapter1.OnClickListener() {
                                        @Override
                                        public void onClickListener(int position) {
                                            deleteDraf(position);
                                        }
                                    });
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                super.failure(error);
                                loadingLayout.showError();
                                lv.onRefreshComplete();
                            }
                        }
                );
    }

    /**
     * Row chosen for deletion, kept so the confirm handler and onDeleteSuccess act on the same
     * index.
     */
    private int deletePosition;
    private String  answnerId;
    /**
     * The confirm button sends the delete for that row's answer id and closes the dialog without
     * waiting for the reply. The cancel button only closes it. Each handler reads its dialog from
     * the clicked view's tag.
     */
    private void deleteDraf(int position) {
        deletePosition = position;

        AppUtils.showNoTitleDialog(QAMyAnswerActivity1.this, "是否删除？", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (friends != null) {
                            answnerId = friends.get(deletePosition).getAnswerId();

                            RetrofitUtils.createApi(YiliaotoutiaoApi.class).
                                    deletMyAnswaser(RetrofitUtils.getPublicParams(),answnerId, 1,
                                            new RetrofitUtils.ActivityCallback<BaseInfo>(QAMyAnswerActivity1.this) {
                                                @Override
                                                public void success(BaseInfo baseInfo, Response response) {
                                                    // Status "1" removes the row locally; any other
                                                    // status only shows a failure toast.
                                                    if (baseInfo.getStatus().equals("1")) {
                                                        onDeleteSuccess();
                                                    } else {
                                                        onDeleteFailed();
                                                    }
                                                }
                                            });
                            Dialog tag = (Dialog) v.getTag();
                            tag.dismiss();
                        }
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Dialog tag = (Dialog) v.getTag();
                        tag.dismiss();
                    }
                });
    }

    /**
     * Removes by the stored index, which must still refer to the same row as when the dialog
     * opened, then refreshes the adapter.
     */
    public void onDeleteSuccess() {
        LogUtil.e("deletePosition:"+deletePosition);
        friends.remove(deletePosition);
        adapter.notifyDataSetChanged();
        showToast("删除成功");
    }

    public void onDeleteFailed() {
        showToast("删除失败");
    }
}
