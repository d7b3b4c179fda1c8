/*
 * Shows the comment list for one article or video and lets the user post new comments or replies.
 * Comments load in pages of hot reviews from "?s=Art/review". A pull down resets to page 1 and
 * replaces the list, while a pull up asks for the next page and appends it. The flags mIsLoading,
 * ispullDown, isCommentBack and hasMore decide whether a request may start, whether its result
 * replaces or extends the list, and whether a failed page number is rolled back. Posting goes
 * through the bottom popup and getHttpData with request code 61. The response arrives in refresh,
 * which reloads page 1 and sends two local broadcasts.
 */
package com.belnenia.yltt.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.NewsDetailAdapter;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.StringUtil;
import com.belnenia.yltt.common.view.BottomEditPopupWindow;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.NewsCommentsInfo;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.service.task.BaseHttpAsyncTask;
import com.belnenia.yltt.service.task.GetLearnArtCommentTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description:视频评论页面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class VideoCommentActivity extends BaseArticleActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 10;
    private RelativeLayout mRootView;
    private EditText mBottomEtComment;
    private TextView mBottomTvCancle;
    private TextView mBottomTvSend;
    private RelativeLayout mBottomSamll;
    private RelativeLayout mBottomBig;
    private View mCover;
    private PullToRefreshListView mLv;
    private TextView mEtComment;
    private LinearLayout mEditLayoyut;
    private LoadingLayout mLoading;
    private String mArticleId;
    private List<NewsCommentsInfo.ArrReview> mArrReview;
    private NewsDetailAdapter mLearnDetailAdapter;
    /**
     * Set while a load is running so a second pull does not start another request; cleared in
     * bindCommentData and doNetError.
     */
    private boolean mIsLoading;
    private NewsCommentsInfo mCommentDto;
    private String mReviewId;
    private String mReviewName;
    private BottomEditPopupWindow popupWindow;
    /**
     * True after a successful post, so the next response replaces the list instead of appending to
     * it.
     */
    private boolean isCommentBack;
    /**
     * Cleared when a page comes back empty; after that a pull up only ends the refresh animation.
     */
    private boolean hasMore;
    /**
     * Records the direction of the last pull, which the response handlers read to pick replace or
     * append.
     */
    private boolean ispullDown;
    private boolean isNotifyIn;
    /**
     * Page number sent with each request, starting at 1.
     */
    private int page = 1;

    /**
     * Taken from the "isQA" extra; it picks module "1" instead of "0" for both loading and
     * posting, and is passed to every adapter created here.
     */
    boolean isQA = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_comment);
        isQA = getIntent().getBooleanExtra("isQA", false);
        notifycationClickedMethod();
        initView();
        initData();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        ((TextView)findViewById(R.id.head_layout_tv)).setText("评论");
        mEditLayoyut = (LinearLayout) findViewById(R.id.layout_edit);
        mEditLayoyut.setVisibility(View.VISIBLE);
        mEtComment = (TextView) findViewById(R.id.et_comment);
        mEditLayoyut.setOnClickListener(this);
        mEtComment.setOnClickListener(this);
        mLoading = (LoadingLayout) findViewById(R.id.loading);
        mLv = (PullToRefreshListView) findViewById(R.id.lv);
        mRootView = (RelativeLayout) findViewById(R.id.rl_rootview);

        mCover = findViewById(R.id.cover);
        mCover.setOnClickListener(this);

        mBottomSamll = (RelativeLayout) findViewById(R.id.rl_small);
        mBottomBig = (RelativeLayout) findViewById(R.id.rl_big);
        mBottomTvCancle = (TextView) findViewById(R.id.tv_cancel);
        mBottomTvSend = (TextView) findViewById(R.id.tv_send);
        mBottomEtComment = (EditText) findViewById(R.id.et_write_comment);
    }

    private void initData() {
        mBottomTvCancle.setOnClickListener(this);
        mBottomTvSend.setOnClickListener(this);
        getCurrentUser();
        mArticleId = getIntent().getStringExtra("article_id");
        boolean isOpen = getIntent().getBooleanExtra("is_open", false);
        // With "is_open" set, the input popup opens by itself 500 ms after creation.
        if (isOpen) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBottomEditBoard();
                }
            }, 500);
        }
        getCommentListsFromNet();

        mArrReview = new ArrayList<NewsCommentsInfo.ArrReview>();
        mLearnDetailAdapter = new NewsDetailAdapter(VideoCommentActivity.this, mArticleId, mArrReview);
        mLearnDetailAdapter.isQA(isQA);
        mLv.setAdapter(mLearnDetailAdapter);
        mLoading.showLoading();
        // Retry starts a new request and installs a fresh empty list and adapter. It leaves page
        // unchanged, so the same page is requested again.
        mLoading.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommentListsFromNet();
                mArrReview = new ArrayList<NewsCommentsInfo.ArrReview>();
                mLearnDetailAdapter = new NewsDetailAdapter(VideoCommentActivity.this, mArticleId, mArrReview);
                mLearnDetailAdapter.isQA(isQA);
                mLv.setAdapter(mLearnDetailAdapter);
            }
        });
        hasMore = true;
        mLv.setMode(PullToRefreshBase.Mode.BOTH);
        mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.e("hasMore:" + hasMore + "mIsLoading:" + mIsLoading);
                // The pull is ignored while a load is running, but ispullDown below is still
                // updated.
                if (!mIsLoading) {
                    mIsLoading = true;
                    page = 1;
                    getCommentListsFromNet();
                    isCommentBack = false;
                }
                ispullDown = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.e("hasMore:" + hasMore + "mIsLoading:" + mIsLoading);
                if (!mIsLoading) {
                    if (hasMore) {
                        mIsLoading = true;
                        // The page moves forward before the request goes out; onError moves it
                        // back if that request fails.
                        page++;
                        getCommentListsFromNet();
                        isCommentBack = false;

                    } else {
                        // With no more pages, the refresh indicator is closed through the list's
                        // message queue instead of loading anything.
                        mLv.post(new Runnable() {
                            @Override
                            public void run() {
                                mLv.onRefreshComplete();
                            }
                        });
                    }
                }
                ispullDown = false;
            }
        });


    }



    @Override
    public void getCommentListsFromNet() {
        new GetLearnArtCommentTask(new BaseHttpAsyncTask.HttpCallBack<NewsCommentsInfo>() {
            @Override
            public void onSuccess(NewsCommentsInfo dto) {
                bindCommentData(dto);
                mLv.onRefreshComplete();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                doNetError(errorCode, errorMsg);
                // The page is rolled back only for a failed pull-up fetch past page 1. For
                // example, if page 3 fails after a pull up, page returns to 2 and the next pull up
                // asks for 3 again.
                if (!ispullDown && !isCommentBack && page > 1) {
                    page--;
                }
                mLv.onRefreshComplete();
                // Any load error switches the loading layout to its error state and shows the
                // server message.
                mLoading.showError();
                mLoading.setErrorTvContent(errorMsg);
            }

            @Override
            public String getProtocol() {
                return "?s=Art/review";
            }

            @Override
            public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> map) {
                map.put("id", mArticleId);
                map.put("page", String.valueOf(page));
                map.put("type", "hot");
                // The module value must match the one used when posting, so that comments from the
                // same section are listed.
                map.put("module", isQA ? "1" : "0");
                return map;
            }
        }).execute();
    }

    @Override
    public void onDeleteSuccess() {
    }


    private void doNetError(String errorCode, String errorMsg) {
        // Error code "000" gets the no-network toast; every error clears mIsLoading.
        if ("000".equals(errorCode)) {
            showToast(getResources().getString(R.string.http_no_net_tip));
        }
        mIsLoading = false;
    }


    /**
     * 评论数据加载成功
     */
    private void bindCommentData(NewsCommentsInfo dto) {
        mCommentDto = dto;
        if (mArrReview == null)
            mArrReview = mCommentDto.arrReview;
        // An empty or missing page means there is nothing further to load. Only pull-from-start
        // stays allowed, and the adapter is told to use empty view type 0.
        if ((dto == null || dto.arrReview == null || dto.arrReview.size() <= 0)) {
            hasMore = false;
            mLv.onRefreshComplete();
            mLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mLearnDetailAdapter.setEmptyViewType(0);
        }

        // Replace or append: a pull down or a reload after posting swaps in the new page, while
        // the first load and pull ups add to the list. For example, the first load appends page 1
        // to the empty list created in initData.
        if (ispullDown || isCommentBack) {
            mArrReview = mCommentDto.arrReview != null ? mCommentDto.arrReview : new ArrayList<NewsCommentsInfo.ArrReview>();
            mLearnDetailAdapter.setData(mArrReview);
            mLv.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            if (mLearnDetailAdapter != null) {
                if (mCommentDto.arrReview != null) {
                    mArrReview.addAll(mCommentDto.arrReview);
                }
                mLearnDetailAdapter.notifyDataSetChanged();
            } else {
                mLearnDetailAdapter = new NewsDetailAdapter(this, mArticleId, mArrReview);
                mLearnDetailAdapter.isQA(isQA);
            }
        }

        // The total list size, not the last page, decides pull-up. Seven comments allow only
        // pull-from-start; ten or more allow both directions.
        if (mArrReview.size() < 10) {
            mLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mLv.setMode(PullToRefreshBase.Mode.BOTH);

        }
        mIsLoading = false;
        mLoading.showContent();

    }


    /**
     * 切换底部评论输入框的大小
     */
    private void changeEditText(boolean isShowBig) {
        // The large editor shows the cover view and moves focus to the input field.
        if (isShowBig) {
            mBottomSamll.setVisibility(View.GONE);
            mBottomBig.setVisibility(View.VISIBLE);
            mCover.setVisibility(View.VISIBLE);
            mBottomEtComment.setFocusable(true);
            mBottomEtComment.setFocusableInTouchMode(true);
            mBottomEtComment.requestFocus();
        } else {
            mBottomBig.setVisibility(View.GONE);
            mBottomSamll.setVisibility(View.VISIBLE);
            mCover.setVisibility(View.GONE);
        }

    }

    /**
     * 回复他人的评论
     */
    public void onCommentOther(String reviewId, String reviewName) {
        showBottomEditBoard();
        // The reply target stays in these fields until the comment box is tapped; httpSendComment
        // adds review_id and prefixes the text with "回复@name: " while mReviewId is non-empty.
        mReviewId = reviewId;
        mReviewName = reviewName;
        popupWindow.setEtCommentHint("@" + mReviewName);
    }


    private void showBottomEditBoard() {
        // A new popup is created on each call, and the field always points to the latest one.
        // onCommentOther sets its hint and httpSendComment dismisses it.
        popupWindow = new BottomEditPopupWindow(VideoCommentActivity.this);
        popupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnSendListener(new BottomEditPopupWindow.SendListener() {
            @Override
            public void onSend(String sendText) {
                // Empty text only shows a toast and keeps the popup open.
                if (TextUtils.isEmpty(sendText)) {
                    showToast("评论内容不能为空");
                } else {
                    httpSendComment(sendText);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_comment:
                // Tapping the comment box clears any reply target, so the next post is a top-level
                // comment.
                mReviewId = null;
                mReviewName = null;
                showBottomEditBoard();
                break;
            default:
                break;
        }
    }

    private void httpSendComment(String content) {
        LinkedHashMap<String, String> map = getHttpDataMap();
        map.put("id", mArticleId);
        if (!TextUtils.isEmpty(mReviewId)) {
            map.put("review_id", mReviewId);
            content = "回复@" + mReviewName + ": " + content;
        }
        map.put("content", StringUtil.decodeUnicode(content));
        map.put("module", isQA ? "1" : "0");
        // Code 61 identifies this request when its response reaches refresh.
        getHttpData(map, 61);
        popupWindow.dismiss();
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        closeDialog();
        // param[0] carries the request code and param[1] a StatusInfo; a status of "1" counts as
        // success.
        if (param[0].equals(61)) {
            StatusInfo dt = (StatusInfo) param[1];
            if (dt.getStatus() != null && dt.getStatus().equals("1")) {
                showToast("发表评论成功");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hiddenKeyBoard();
                    }
                }, 500);
                // After a successful post, the list is reloaded from page 1, and isCommentBack
                // makes that response replace the current list.
                page = 1;
                isCommentBack = true;
                getCommentListsFromNet();

                // Two local broadcasts go out: one without extras and one carrying the article id
                // under "articalid".
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.ylh.answercomment_success"));
                Intent intent1 = new Intent("com.ylh.articalcomment_success");
                intent1.putExtra("articalid", mArticleId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
            } else {
                showToast("发表评论失败");
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Any open popup is dismissed first, then the default back handling runs, and the bottom
        // editor is collapsed to its small form.
        if (popupWindow != null)
            popupWindow.dismiss();
        super.onBackPressed();
        changeEditText(false);
    }

    public void onCommentEmpty() {
        // Switches the loading layout to its empty state with its own text and hides that state's
        // button.
        mLoading.setEmptyTvContent("评论为空");
        mLoading.setEmptyBtnContentVisibility(View.GONE);
        mLoading.showEmpty();
    }
}
