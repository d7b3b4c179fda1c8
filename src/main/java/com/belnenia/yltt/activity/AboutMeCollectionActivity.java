/*
 * Shows the user's saved items as a paged pull-to-refresh list, and a long press removes one.
 * Pages are fetched with request code 42. The base class hands each reply back through refresh,
 * which dispatches on the code in param[0] to the result or delete handlers. fragmentArticle is
 * the one backing list shared by the adapter, the click handlers and the delete path. page is the
 * next page to request and moves on only after a non-empty page arrives. A long press records the
 * row index and id, so the success handler knows which row to drop and which id to broadcast.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.QACollectionAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.ArticleAndTypeInfo;
import com.belnenia.yltt.entity.ArticleInfo;
import com.belnenia.yltt.entity.StatusInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 咨询收藏帖子
 */
public class AboutMeCollectionActivity extends BaseActivity {
    @BindView(R.id.loading_layout)
    protected LoadingLayout mLoadingLayout;
    @BindView(R.id.head_layout_tv)
    protected TextView mTvTitle;
    @BindView(R.id.listView)
    protected PullToRefreshListView mListView;

    /**
     * Created on the first non-empty page or on an error, then reused; it always wraps the same
     * fragmentArticle list.
     */
    private QACollectionAdapter adapter;
    /**
     * Id of the item confirmed for removal; it goes out in the broadcast when the delete succeeds.
     */
    private String mDeleteId;
    private List fragmentArticle; // 本页面是收藏资讯

    private int page = 1;//分页码,默认传1

    /**
     * Index in fragmentArticle of the row last long-pressed; onDeleteSuccess removes the row at
     * this index.
     */
    private int deleteNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_collection);
        initView();
        loadData();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    private void initView() {
        ButterKnife.bind(this);
        mTvTitle.setText("我的收藏");
        fragmentArticle = new ArrayList();
        // BOTH enables pull-down (reload page 1) and pull-up (next page); onResultSuccess narrows
        // it to PULL_FROM_START when a page comes back empty.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of fragmentArticle indexes, so tapping position 3
                // opens the item at index 2.
                clickArticItem(fragmentArticle.get(position - 1));
            }
        });
        mListView.getmRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved before the dialog opens, because the delete reply arrives later and only
                // this index tells onDeleteSuccess which row to remove.
                deleteNum = position - 1;
                longClickArticItem(fragmentArticle.get(position - 1));
                return true;
            }
        });
// 分页加载
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
// 下拉刷新，请求第一页的 需要重置page = 1；
                page = 1;
                httpArticle(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
// 向上滑动，翻页
                if (fragmentArticle.size() == 0) {
                    page = 1;
                }
                httpArticle(page);
            }
        });
        mLoadingLayout.showLoading();
        mLoadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mLoadingLayout.showLoading();
                // Retry from the error view always reloads from the first page.
                page = 1;
                httpArticle(page);
            }
        });
    }

    private void loadData() {
        // Passes 1 directly; page also starts at 1, so the counter and the first request agree.
        httpArticle(1);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        try {
            // param[0] is the request code and param[1] the parsed reply; a wrong type or a short
            // array throws, and the catch below only prints it.
            int operType = (Integer) param[0];
            // The progress dialog is closed before any code is handled.
            closeDialog();
            switch (operType) {
                case 42: { // 资讯收藏
                    ArticleAndTypeInfo articleAndTypeInfo = (ArticleAndTypeInfo) param[1];
                    if (articleAndTypeInfo.getStatus().equals("1")) {
                        onResultSuccess(articleAndTypeInfo.getArrArticleInfo());
                    } else {
                        onResultError();
                    }
                }
                break;
                case 43: // 删除资讯收藏
                    StatusInfo deleteStatusInfo = (StatusInfo) param[1];
                    if (deleteStatusInfo.getStatus().equals("1")) {
                        onDeleteSuccess();
                    } else {
                        onDeleteError();
                    }
                    break;
                // Both delete codes share the same handlers, so success removes the row at
                // deleteNum whatever type the item was.
                case 82: // 删除问答收藏
                    StatusInfo cancelStatusInfo = (StatusInfo) param[1];
                    if (cancelStatusInfo.getStatus().equals("1")) {
                        onDeleteSuccess();
                    } else {
                        onDeleteError();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDeleteSuccess() {// 删除成功
        showToast("删除成功");
        // The removed id is sent on a local broadcast so other listening screens can drop the same
        // item.
        Intent it = new Intent("com.ylh.article_delete_collection_success");
        it.putExtra("articalid", mDeleteId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
        // Removes by the index saved at long press, not by id.
        fragmentArticle.remove(deleteNum);
        adapter.notifyDataSetChanged();
    }

    public void onDeleteError() {
        showToast("删除失败，请重试");
    }

    public void onResultSuccess(Object object) {
        ArrayList list = (ArrayList) object;
        // An empty reply while nothing is shown means there are no saved items, so the placeholder
        // text appears.
        if ((fragmentArticle.size() == 0) && (list.size() == 0)) {
// 占位图
            mLoadingLayout.showEmpty();
            mLoadingLayout.setEmptyTvContent("还没有收藏任何文章");
        }
        if (((list != null) && (list.size() != 0))) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            // A page-1 reply replaces the rows: pull-down resets page to 1, so the old rows are
            // cleared before the new ones are added.
            if (page == 1 && fragmentArticle.size() != 0) {
                fragmentArticle.clear();
            }
            fragmentArticle.addAll(list);
            // Example: a first load of 10 rows leaves page at 2; a pull-up fetches page 2, appends
            // it and leaves 3; a pull-down resets to 1 and its reply replaces all rows.
            page++;
            if (adapter == null) {
                adapter = new QACollectionAdapter(this, fragmentArticle);
                mListView.setAdapter(adapter);
            } else {
                // The adapter already holds fragmentArticle, so after addAll it only needs to
                // redraw.
                adapter.notifyDataSetInvalidated();
            }
            mLoadingLayout.showContent();
        }
// 刷新完毕
        mListView.onRefreshComplete();
        // An empty page while rows are shown marks the end. Pull-up is turned off by keeping only
        // PULL_FROM_START until a non-empty reply sets BOTH again.
        if (((fragmentArticle.size() != 0) && (list.size() == 0))) {
            mLoadingLayout.showContent();
            showToast("没有数据了");
            mListView.onRefreshComplete();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    public void onResultError() {
// 刷新失败
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        } else {
            adapter = new QACollectionAdapter(this, fragmentArticle);
            mListView.setAdapter(adapter);
        }
        mListView.onRefreshComplete();
        mLoadingLayout.showError();
    }

    /**
     * 删除收藏文章
     */
    private void favoriteAdd(String id, String type) {// id 文章id
        // Items of type "answer" are removed with code 82 using answerId and cancel=1; every other
        // type uses code 43 with id and act=0. Both replies come back through refresh.
        if (type.equals("answer")) {
            LinkedHashMap<String, String> map = getHttpDataMap();
            map.put("answerId", id);
            map.put("cancel", "1");
            getHttpData(map, 82);
        } else {
            LinkedHashMap<String, String> map = getHttpDataMap();
            map.put("id", id);
            map.put("act", "0");
            getHttpData(map, 43);
        }
    }

    public void httpArticle(int page) {
        LinkedHashMap<String, String> map = getHttpDataMap();
        map.put("page", page + "");
        getHttpData(map, 42, false);
    }

    private void clickArticItem(Object dto) {// 进入文章详细内容
        ArticleInfo infodto = (ArticleInfo) dto;
        // Answers open QAAnswerDetialActivity with type 1; any other type opens
        // VideoDetailActivity by article id.
        if (infodto.getType().equals("answer")) {
            Intent it = new Intent(this, QAAnswerDetialActivity.class);
            it.putExtra("answerid", infodto.getId());
            it.putExtra("type", 1);
            startActivity(it);
        } else {
            Intent it = new Intent();
            it.setClass(this, VideoDetailActivity.class);
            it.putExtra("article_id", infodto.getId());
            startActivity(it);
        }
    }

    /**
     * 长按处理文章
     */
    private void longClickArticItem(Object dto) {
        final ArticleInfo info = (ArticleInfo) dto;
        // The prompt names 回答 for answers and 文章 for every other type.
        AppUtils.showNoTitleDialog(this, "是否删除该"
                + (info.getType().equals("answer") ? "回答?" : "文章?"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is reached through the clicked view's tag, in both buttons.
                        CommonDialog dialog = (CommonDialog) v.getTag();
                        dialog.dismiss();
                        // Confirm dismisses the dialog, sends the removal request and records the
                        // id that onDeleteSuccess broadcasts.
                        favoriteAdd(info.getId(), info.getType());
                        mDeleteId = info.getId();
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
