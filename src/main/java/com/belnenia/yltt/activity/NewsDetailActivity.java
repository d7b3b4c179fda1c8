/*
 * Shows one article and its comments: the id from the launching intent drives an article-detail
 * request, and the article URL is loaded into a WebView that becomes the first header of a
 * pull-to-refresh list. The first time the page finishes loading, a 200 ms delayed step binds the
 * middle panel (subscription row, likes, share icons, related reads), adds it as a second header
 * and fetches the first comment page into an adapter that shares the mArrReview list. Pulling up
 * from the end loads later pages, with page, hasMore and mIsLoading keeping one request in flight
 * at a time. Favourite, subscribe and like send toggle requests and flip their flags only when the
 * server succeeds. Results from the comment and subscription screens come back through
 * onActivityResult, and a subscription change is reported to the caller with result code 17 on
 * back.
 */
package com.belnenia.yltt.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.NewsDetailAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.FixedListView;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.NewsWebView;
import com.belnenia.yltt.common.view.imagezoom.ImageViewShowActivity;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase.Mode;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.NewsArtInfo;
import com.belnenia.yltt.entity.NewsCommentsInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DbService;
import com.belnenia.yltt.service.task.BaseHttpAsyncTask.HttpCallBack;
import com.belnenia.yltt.service.task.GetBaseInfoTask;
import com.belnenia.yltt.service.task.GetNewsArtCommentTask;
import com.belnenia.yltt.service.task.GetNewsArtTask;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 文章详情
 */
public class NewsDetailActivity extends BaseArticleActivity implements OnClickListener {

    /**
     * Request code whose result refreshes the comment adapter's current user in onActivityResult.
     */
    public static final int REQUEST_LOGIN = 300;

    /**
     * Request code for the comment editor; a result code of 4 for it reloads comments from page 1
     * and raises the count by one.
     */
    public static final int REQUEST_COMMENT = 877;

    @BindView(R.id.head_layout_right2)
    public LinearLayout mHeadLayRight;

    @BindView(R.id.head_right_img1)
    public ImageView mIvCollect;

    @BindView(R.id.head_right_img2)
    public ImageView mIvShare;

    private PullToRefreshListView mListView;

    private LoadingLayout mLoading;

    /**
     * Guards pull-up loading so a second page request is not sent while one is pending;
     * bindCommentData and the comment onError clear it.
     */
    private boolean mIsLoading;

    private RelativeLayout mEditLayoyut;

    private TextView mEtComment; // 评论输入框

    private ImageView mEditCollect;

    private ImageView mEditShare;

    private ImageView mEditComment;

    private TextView mEditCommentCount;

    // 头部view
    private RelativeLayout mMidView;

    private NewsWebView mWebView;

    private FixedListView mMidListview;

    private TextView mMidArtType; // 文章类别

    private Button mMidDoRss; // 中部view的订阅按钮

    private ProgressBar mPbDoRss;

    private TextView mTvAboutRead; // 相关阅读

    private LinearLayout mMidLiZan; // 赞按钮

    private ImageView mIvZanIcon; // 中部View点赞图片

    private ImageView mMidIvPyq;

    private ImageView mMidIvWX;

    private ImageView mMidIvQQ;

    private NewsDetailAdapter mLearnDetailAdapter;

    private FrameLayout mMidRlType;

    private View mMidVLine1;

    private View mMidVLine2;

    private String mArticleId;

    /**
     * Server-confirmed favourite state; the icons may show the opposite while a toggle request is
     * pending.
     */
    private boolean isCollect;

    /**
     * Server-confirmed like state for logged-in users; without a user it is toggled locally only.
     */
    private boolean isZan;

    /**
     * Server-confirmed subscription state; flipped on toggle success or when the subscription
     * detail screen returns 740.
     */
    private boolean isDoRss;
    /**
     * Launcher icon decoded as the share image when the article has no share icon.
     */
    private Bitmap mBitmap;

    private List<NewsArtInfo.Relate> mRelateList;

    /**
     * One-based comment page sent with each request; raised before a load-more and lowered again
     * by onPageRefreshFaied on failure.
     */
    private int page = 1;

    /**
     * Like count shown beside the like icon, adjusted locally before the server answers.
     */
    private int zancount = 0;

    TextView tvcount;   // 点赞数

    /**
     * Becomes false once a comment page comes back empty, after which pull-up no longer requests
     * pages.
     */
    private boolean hasMore = true;

    /**
     * Makes the middle panel bind and attach only once, because onPageFinished can fire more than
     * once for one WebView.
     */
    private boolean hasfinished = false;

    private NewsCommentsInfo mCommentDto;

    private List<NewsCommentsInfo.ArrReview> mArrReview;

    // 文章详细dto
    private NewsArtInfo mLearnArtDto;

    /**
     * Set when the subscription changes here or a child screen returns 17; onBackPressed passes it
     * on to the caller.
     */
    private boolean isRssChanged = false;

    /**
     * Comment count shown on the edit bar badge; changed locally on post and delete.
     */
    private int mReviewCount = 0;

    /**
     * When true the next comment response replaces the list instead of being appended.
     */
    private boolean isCommentBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener and initData, since both use the list and loading
        // views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_detail);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    private void initView() {
        mHeadLayRight.setVisibility(View.VISIBLE);
        mIvCollect.setImageResource(R.drawable.study_collect);
        mIvShare.setImageResource(R.drawable.title_share);

        // The middle panel is inflated detached and kept invisible until bindMidViewData fills it.
        mMidView = (RelativeLayout) View.inflate(this, R.layout.view_learndetail_mid, null);
        mMidView.setVisibility(View.INVISIBLE);
        mIvZanIcon = (ImageView) mMidView.findViewById(R.id.iv_zan_icon);

        // The WebView is inflated with the application context rather than the activity.
        mWebView = (NewsWebView) View.inflate(getApplication(), R.layout.view_study_detil_web, null);
        initWebView(mWebView);

        mListView = (PullToRefreshListView) findViewById(R.id.lv);
        mLoading = (LoadingLayout) findViewById(R.id.loading);

        mEditLayoyut = (RelativeLayout) findViewById(R.id.layout_edit);
        // The comment edit bar stays hidden until article data has been bound.
        mEditLayoyut.setVisibility(View.GONE);
        mEtComment = (TextView) findViewById(R.id.et_comment);
        mEditComment = (ImageView) findViewById(R.id.iv_comment_icon);
        mEditCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mEditCollect = (ImageView) findViewById(R.id.iv_edit_collect);
        mEditShare = (ImageView) findViewById(R.id.iv_edit_share);

    }

    /**
     * On KitKat and later images load at once; on older releases image loading starts off and
     * onPageFinished switches it on, so text shows before images. The settings are applied through
     * the mWebView field, which is the same view passed in by initView.
     */
    private void initWebView(NewsWebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        // Returning true consumes long presses, so the WebView's default long-press handling never
        // runs.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void initListener() {

        mIvCollect.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mEtComment.setOnClickListener(this);
        mEditComment.setOnClickListener(this);
        mEditCommentCount.setOnClickListener(this);
        mEditCollect.setOnClickListener(this);
        mEditShare.setOnClickListener(this);

        // Retry repeats initData's loading path: fetch the article again and attach a fresh empty
        // adapter.
        mLoading.setOnRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getArticleDetailFromNet();
                mArrReview = new ArrayList<NewsCommentsInfo.ArrReview>();
                mLearnDetailAdapter = new NewsDetailAdapter(NewsDetailActivity.this,
                        mArticleId, mArrReview);
                mListView.setAdapter(mLearnDetailAdapter);
            }
        });
        // Only pulling from the end is enabled; the pull-down callback just ends the refresh.
        mListView.setMode(Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.onRefreshComplete();
            }

            // 上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.e("hasMore:" + hasMore + "mIsLoading:" + mIsLoading);
                // mIsLoading is set before hasMore is checked; once hasMore is false,
                // bindCommentData has already disabled pull mode. Example: on page 1 a pull-up
                // makes page 2 and requests it, appending because isCommentBack is cleared.
                if (!mIsLoading) {
                    mIsLoading = true;
                    if (hasMore) {
                        page++;
                        getCommentListsFromNet();
                        isCommentBack = false;
                    }
                }
            }
        });
    }

    private void initData() {
        // A missing or empty id shows the empty state without its button, and no request is made.
        mArticleId = getIntent().getStringExtra("article_id");
        if (TextUtils.isEmpty(mArticleId)) {
            mLoading.showEmpty();
            mLoading.setEmptyBtnContentVisibility(View.GONE);
        } else {

            getArticleDetailFromNet();
            mArrReview = new ArrayList<NewsCommentsInfo.ArrReview>();
            // The adapter holds the same mArrReview list that bindCommentData appends to, so
            // notifyDataSetChanged is enough to show new pages.
            mLearnDetailAdapter = new NewsDetailAdapter(NewsDetailActivity.this,
                    mArticleId, mArrReview);
            mListView.setAdapter(mLearnDetailAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles both header and edit-bar views and the middle-panel views that initMidView
        // registers with this listener.
        switch (v.getId()) {
            case R.id.tv_comment_count:
                scrollScreenPosition();
                break;
            case R.id.head_right_img2: // 分享
                doShare();
                break;
            case R.id.et_comment:
                toCommentPage();
                break;
            case R.id.iv_comment_icon:
                // 将webview和中部view滚动屏幕外
                scrollScreenPosition();
                break;
            case R.id.iv_edit_collect:
                doCollect();
                break;
            case R.id.iv_edit_share:
                doShare();
                break;
            case R.id.tv_title_type: // 去到订阅详细页面
                goRssDetail();
                break;
            case R.id.btn_do_rss: // 订阅
                doRss();
                break;
            case R.id.ll_zan: // 赞
                doZan();
                break;
            case R.id.iv_pyq:
                shareText(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.iv_wx:
                shareText(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_qq:
                shareText(SHARE_MEDIA.QQ);
                break;
            default:
                break;
        }
    }

    // 获取评论列表的内容
    @Override
    public void getCommentListsFromNet() {
        new GetNewsArtCommentTask(new HttpCallBack<NewsCommentsInfo>() {

            @Override
            public void onSuccess(NewsCommentsInfo dto) {
                bindCommentData(dto);
                mListView.onRefreshComplete();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                mLearnDetailAdapter.setEmptyViewType(1);
                doNetError(errorCode, errorMsg);
                mListView.onRefreshComplete();
                onPageRefreshFaied();
                mIsLoading = false;
            }

            @Override
            public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> map) {
                map.put("id", mArticleId);
                map.put("page", String.valueOf(page));
                map.put("type", "hot");
                return map;
            }

            @Override
            public String getProtocol() {
                return "?s=Art/review";
            }
        }).execute();
    }

    // 获取文章详情内容
    private void getArticleDetailFromNet() {
        mLoading.showLoading();
        new GetNewsArtTask(new HttpCallBack<NewsArtInfo>() {

            @Override
            public void onSuccess(NewsArtInfo dto) {
                if (dto.article == null || TextUtils.isEmpty(dto.article.url)) { // 对url进行非空判断
                    mLoading.setEmptyTvContent("文章不存在");
                    mLoading.showEmpty();
                } else {
                    bindTopViewData(dto);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                doNetError(errorCode, errorMsg);
                mLoading.showError();
            }

            @Override
            public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> params) {
                params.put("id", mArticleId);
                LogUtil.e("" + params);
                return params;
            }

            @Override
            public String getProtocol() {
                return "?s=Art/detail";
            }
        }).execute();
    }

    //在webview中使用addJavascriptInterface给js添加交互数据
    public class JSInterFace {
        @JavascriptInterface
        public void onJsClickImage(String[] imgs, String pos) {
            LogUtil.e("显示图片====》" + imgs + "pos:" + pos);
            if (imgs != null) {
                for (int i = 0; i < imgs.length; i++) {
                    LogUtil.e("====>>[" + i + "]：" + imgs[i]);
                }

                List<String> lists = Arrays.asList(imgs);
                Intent it = new Intent(mContext, ImageViewShowActivity.class);
                it.putExtra("list", (Serializable) lists);  //传递图片数组
                it.putExtra("pos", Integer.parseInt(pos));  //传递图片position
                startActivity(it);
            }
        }
    }

    // 填充评论列表的内容
    private void bindCommentData(NewsCommentsInfo dto) {
        this.mCommentDto = dto;
        if (mArrReview == null) {
            mArrReview = mCommentDto.arrReview;
        }
        if (dto == null || dto.arrReview == null || dto.arrReview.size() <= 0) {
            hasMore = false;
            mListView.onRefreshComplete();
            mListView.setMode(Mode.DISABLED);
            if (!mIsLoading) {
                mLearnDetailAdapter.setEmptyViewType(0);
            }
        }
        if (isCommentBack) {
            mArrReview = mCommentDto.arrReview;
            mLearnDetailAdapter.setData(mArrReview);
        } else {
            if (mLearnDetailAdapter != null) {
                mArrReview.addAll(mCommentDto.arrReview);
                mLearnDetailAdapter.notifyDataSetChanged();
            } else {
                mLearnDetailAdapter = new NewsDetailAdapter(NewsDetailActivity.this,
                        mArticleId, mArrReview);
            }
        }
        mIsLoading = false;
    }

    // 头视图中数据填充
    @SuppressLint("AddJavascriptInterface")
    private void bindTopViewData(NewsArtInfo dto) {
        mLearnArtDto = dto;
        mListView.getRefreshableView().addHeaderView(mWebView); // 将webview添加到listview
        // webview相关设置
        mWebView.setWebViewClient(new WebViewClient() { //设置该类准备处理url

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                askBrowerDialog(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns image loading back on for releases where initWebView deferred it.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                LogUtil.e("onPageFinished");
                if (!hasfinished) {
                    hasfinished = true;
                    // After a 200 ms delay the middle panel is bound and added as the second
                    // header, the empty style is set to 2 and the first comment page is requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bindMidViewData();
                            ((ListView) mListView.getRefreshableView()).addHeaderView(mMidView);
                            mLearnDetailAdapter.setEmptyViewType(2); // 设置没有评论样式
                            getCommentListsFromNet();
                        }
                    }, 200);

                }
            }
        });

        // JavaScript must be on for the page to reach JSInterFace.
        mWebView.getSettings().setJavaScriptEnabled(true); // 允许与JavaScript交互

        /***
         * 解决图片点击问题
         */
        mWebView.addJavascriptInterface(new JSInterFace(), "android");

        mWebView.loadUrl(mLearnArtDto.article.url); // 根据url加载详情信息

    }

    /**
     * Looks up the middle-panel children and routes their clicks through onClick; it runs only
     * once, through bindMidViewData.
     */
    private void initMidView() {

        mMidArtType = (TextView) mMidView.findViewById(R.id.tv_title_type);
        mMidArtType.setOnClickListener(this);
        mMidDoRss = (Button) mMidView.findViewById(R.id.btn_do_rss);
        mMidDoRss.setOnClickListener(this);
        mMidLiZan = (LinearLayout) mMidView.findViewById(R.id.ll_zan);
        mMidLiZan.setOnClickListener(this);
        tvcount = (TextView) mMidView.findViewById(R.id.tv_zancount);
        mMidIvPyq = (ImageView) mMidView.findViewById(R.id.iv_pyq);
        mMidIvPyq.setOnClickListener(this);
        mMidIvWX = (ImageView) mMidView.findViewById(R.id.iv_wx);
        mMidIvWX.setOnClickListener(this);
        mMidIvQQ = (ImageView) mMidView.findViewById(R.id.iv_qq);
        mMidIvQQ.setOnClickListener(this);

        mMidListview = (FixedListView) mMidView.findViewById(R.id.flv_midview);
        mMidRlType = (FrameLayout) mMidView.findViewById(R.id.rl_type);
        mPbDoRss = (ProgressBar) mMidView.findViewById(R.id.pb_do_rss);
        mTvAboutRead = (TextView) mMidView.findViewById(R.id.tv_about_read);
        mMidVLine1 = mMidView.findViewById(R.id.v_line1);
        mMidVLine2 = mMidView.findViewById(R.id.v_line2);
    }

    /**
     * Hides the related-reads title and its two divider lines when there is nothing related to
     * show.
     */
    private void hiddenMidViewAboutRead() {
        mTvAboutRead.setVisibility(View.GONE);
        mMidVLine1.setVisibility(View.GONE);
        mMidVLine2.setVisibility(View.GONE);
    }

    /**
     * The subscription row shows only when the id parses to a positive number and the name is not
     * empty; a null or non-numeric id is caught and the row is left as laid out. The flag fields
     * count as true only for "1", so null or any other value means false. A non-numeric like count
     * leaves zancount as it was, and a bad review count falls back to 0. The edit bar, related
     * list, panel and content state are then shown.
     */
    private void bindMidViewData() {
        mIvShare.setVisibility(View.VISIBLE); // 显示分享功能
        initMidView();

        try {
            if (Integer.parseInt(mLearnArtDto.subscription.id) > 0
                    && !TextUtils.isEmpty(mLearnArtDto.subscription.name)) {
                mMidArtType.setText(mLearnArtDto.subscription.name);
                mMidRlType.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }

        if ("1".equals(mLearnArtDto.article.favorited)) {
            isCollect = true;
        } else {
            isCollect = false;
            LogUtil.e("未收藏！");
        }
        initCollectIcon(isCollect);
        if ("1".equals(mLearnArtDto.subscription.attentioned)) {
            isDoRss = true;
        } else {
            isDoRss = false;
        }
        initRssBtnText(isDoRss);

        if ("1".equals(mLearnArtDto.article.iAgree)) {
            isZan = true;
        } else {
            isZan = false;
        }
        try {
            zancount = Integer.parseInt(mLearnArtDto.article.agreeCount); // 点赞数
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        initZanIcon(isZan); // 设置中部view的按钮状态

        // 评论条数
        try {
            mReviewCount = Integer.parseInt(mLearnArtDto.article.reviewCount);
        } catch (Exception e) {
            e.printStackTrace();
            mReviewCount = 0;
            initReviewCount(mReviewCount);
        }
        initReviewCount(mReviewCount);

        mEditLayoyut.setVisibility(View.VISIBLE);

        mRelateList = mLearnArtDto.relate;
        if (mRelateList == null || mRelateList.size() <= 0) {
            hiddenMidViewAboutRead();
        } else {
            mMidListview.setAdapter(new MidViewAdapter(mRelateList));
        }

        mMidView.setVisibility(View.VISIBLE);
        mLoading.showContent();

    }

    /**
     * Writes the badge text and hides the badge, keeping its space, at zero or below, for example
     * after deleting the last comment.
     */
    private void initReviewCount(int reviewCount) {
        mEditCommentCount.setText(String.valueOf(reviewCount));
        if (reviewCount <= 0) {
            mEditCommentCount.setVisibility(View.INVISIBLE);
        } else {
            mEditCommentCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when a comment is deleted; lowers the badge count by one.
     */
    @Override
    public void onDeleteSuccess() {
        mReviewCount = mReviewCount - 1;
        initReviewCount(mReviewCount);
    }

    /**
     * Also hides the spinner that doRss shows while its request is pending.
     */
    private void initRssBtnText(boolean isDoRss) {
        // 订阅按钮
        mPbDoRss.setVisibility(View.GONE);
        if (isDoRss) {
            mMidDoRss.setTextColor(getResources().getColor(R.color.app_rss_pressed_line));
            mMidDoRss.setBackgroundResource(R.drawable.rss_btn_pressed);
            mMidDoRss.setText("已订阅");
        } else {
            mMidDoRss.setTextColor(getResources().getColor(R.color.app_rss_normal_line));
            mMidDoRss.setBackgroundResource(R.drawable.rss_btn_normal);
            mMidDoRss.setText("订阅");
        }
    }

    /**
     * 设置点赞按钮的图标状态
     *
     * @param isZan
     */
    private void initZanIcon(boolean isZan) {
        // A count of zero shows as empty text rather than "0".
        tvcount.setText(zancount == 0 ? "" : (String.valueOf(zancount)));
        if (isZan) {
            mIvZanIcon.setImageResource(R.drawable.zan_pressed);
        } else {
            mIvZanIcon.setImageResource(R.drawable.zan_normal);
        }
    }

    /**
     * 设置收藏图标状态
     *
     * @param isCollect
     */
    private void initCollectIcon(boolean isCollect) {
        if (isCollect) {
            mEditCollect.setImageResource(R.drawable.study_collect_pressed);
            mIvCollect.setImageResource(R.drawable.study_collect_pressed);
        } else {
            mEditCollect.setImageResource(R.drawable.study_edit_collect);
            mIvCollect.setImageResource(R.drawable.study_collect);
        }
    }

    // 跳转页面到订阅详细进行
    private void goRssDetail() {
        Intent it = new Intent(getApplicationContext(),
                NewsRssDetailActivity.class);
        it.putExtra("id", mLearnArtDto.subscription.id);
        startActivityForResult(it, 740);
    }

    /**
     * Only error code "000" gives a toast; other failures are silent here.
     */
    private void doNetError(String errorCode, String errorMsg) {
        if ("000".equals(errorCode)) {
            showToast(getResources().getString(R.string.http_no_net_tip));
        }
    }

    // 分享
    private void doShare() {
        // Null or empty share fields are passed as empty strings, with the article id and "1".
        if (mLearnArtDto != null && mLearnArtDto.article != null) {
            LogUtil.e("mLearnArtDto.article.shareUrl:" + mLearnArtDto.article.shareUrl);
            ShareUtil.shareStudyUrl(this,
                    TextUtils.isEmpty(mLearnArtDto.article.shareUrl) ? ""
                            : mLearnArtDto.article.shareUrl,
                    TextUtils.isEmpty(mLearnArtDto.article.shareSubject) ? ""
                            : mLearnArtDto.article.shareSubject,
                    TextUtils.isEmpty(mLearnArtDto.article.shareIntro) ? ""
                            : mLearnArtDto.article.shareIntro,
                    TextUtils.isEmpty(mLearnArtDto.article.shareIcon) ? ""
                            : mLearnArtDto.article.shareIcon,
                    mLearnArtDto.article.id,
                    "1");
        }
    }

    // 收藏
    private void doCollect() {
        // Logs a cancel or add event depending on the current state, then flips the icons at once.
        if (isCollect) {
            StatisticsConfig.doEvent(mContext,
                    StatisticsConfig.NEWS_FAVOR_CANCEL);
        } else {
            StatisticsConfig.doEvent(mContext, StatisticsConfig.NEWS_FAVOR);
        }

        initCollectIcon(!isCollect); // 设置中部区域样式

        // isCollect still holds the old state while the params are built, so "0" removes and "1"
        // adds. Success flips isCollect; an error restores the icons to the unchanged state.
        new GetBaseInfoTask(new HttpCallBack<BaseInfo>() {

            @Override
            public void onSuccess(BaseInfo dto) {
                isCollect = !isCollect;
                initCollectIcon(isCollect);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                initCollectIcon(isCollect);
            }

            @Override
            public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> params) {
                params.put("id", mArticleId);
                if (isCollect) {
                    params.put("act", "0");
                } else {
                    params.put("act", "1");
                }
                return params;
            }

            @Override
            public String getProtocol() {
                return "?s=Art/favorite_add";
            }
        }).execute();
    }

    // 订阅
    private void doRss() {
        // Disables the button and swaps its text for a spinner while the request runs, so it
        // cannot be toggled twice at once.
        if (isDoRss) {
            StatisticsConfig.doEvent(mContext,
                    StatisticsConfig.NEWS_BOOK_CANCEL);
        } else {
            StatisticsConfig.doEvent(mContext, StatisticsConfig.NEWS_BOOK);
        }

        mMidDoRss.setEnabled(false);
        mMidDoRss.setText("");
        mPbDoRss.setVisibility(View.VISIBLE);
        // Sends "0" to unsubscribe or "1" to subscribe, based on the state before the tap. Success
        // flips isDoRss and marks isRssChanged; either way initRssBtnText hides the spinner and
        // the button is enabled again.
        new GetBaseInfoTask(new HttpCallBack<BaseInfo>() {

            @Override
            public void onSuccess(BaseInfo dto) {
                isDoRss = !isDoRss;
                initRssBtnText(isDoRss);
                isRssChanged = true;
                mMidDoRss.setEnabled(true);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                initRssBtnText(isDoRss);
                mMidDoRss.setEnabled(true);
            }

            @Override
            public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> params) {
                params.put("id", mLearnArtDto.subscription.id);
                if (isDoRss) {
                    params.put("act", "0");
                } else {
                    params.put("act", "1");
                }
                return params;
            }

            @Override
            public String getProtocol() {
                return "?s=Art/subscription_attention";
            }
        }).execute();
    }

    // 分享
    private void shareText(SHARE_MEDIA media) {
        // Logs a share event, then shares with the launcher bitmap when the article has no share
        // icon and the icon URL otherwise.
        StatisticsConfig.doEvent(mContext, StatisticsConfig.NEWS_TRANS);
        if (mLearnArtDto != null && mLearnArtDto.article != null) {
            if (TextUtils.isEmpty(mLearnArtDto.article.shareIcon)) {
                mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                new ShareAction(this).setPlatform(media)
                        .withText(TextUtils.isEmpty(mLearnArtDto.article.shareIntro) ? ""
                                : mLearnArtDto.article.shareIntro)
                        .withTargetUrl(
                                TextUtils.isEmpty(mLearnArtDto.article.shareUrl) ? "" : mLearnArtDto.article.shareUrl)
                        .withTitle(TextUtils.isEmpty(mLearnArtDto.article.shareSubject) ? ""
                                : mLearnArtDto.article.shareSubject)
                        .withMedia(new UMImage(this, mBitmap))
                        .share();
            } else {
                new ShareAction(this).setPlatform(media)
                        .withText(TextUtils.isEmpty(mLearnArtDto.article.shareIntro) ? ""
                                : mLearnArtDto.article.shareIntro)
                        .withTargetUrl(
                                TextUtils.isEmpty(mLearnArtDto.article.shareUrl) ? "" : mLearnArtDto.article.shareUrl)
                        .withTitle(TextUtils.isEmpty(mLearnArtDto.article.shareSubject) ? ""
                                : mLearnArtDto.article.shareSubject)
                        .withMedia(new UMImage(this, mLearnArtDto.article.shareIcon))
                        .share();
            }
        }
    }

    // 点击后即跳转页面
    public void toCommentPage() {
        // Opens the comment editor; its result comes back as REQUEST_COMMENT in onActivityResult.
        Intent it = new Intent(mContext,
                NewsMainItemCommentaryActivity.class);
        it.putExtra("id", mArticleId);
        it.putExtra("editType", "study");
        startActivityForResult(it, REQUEST_COMMENT);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void scrollScreenPosition() {
        int webHeight = mWebView.getMeasuredHeight();
        int midHeight = mMidView.getMeasuredHeight() - 80;
        mListView.getRefreshableView().setSelection(0);
        if (mListView.getRefreshableView().getFirstVisiblePosition() <= 1) {
            mListView.getRefreshableView().smoothScrollBy(
                    webHeight + midHeight, 1000);
        }
    }

    // 点赞
    private void doZan() {
        // With a user, the count and icon change at once and the button stays disabled until the
        // request ends. Example: not liked, count 5, so 6 is shown; on error isZan is still false,
        // so the count goes back to 5. Without a user only local state toggles and nothing is
        // sent.
        if (getCurrentUser() != null) {
            if (isZan) {
                StatisticsConfig.doEvent(mContext,
                        StatisticsConfig.NEWS_LIKE_CANCEL);
            } else {
                StatisticsConfig.doEvent(mContext, StatisticsConfig.NEWS_LIKE);
            }
            if (isZan) {
                zancount = zancount - 1;
            } else {
                zancount = zancount + 1;
            }
            initZanIcon(!isZan);
            mMidLiZan.setEnabled(false);
            new GetBaseInfoTask(new HttpCallBack<BaseInfo>() {

                @Override
                public void onSuccess(BaseInfo dto) {
                    isZan = !isZan;
                    initZanIcon(isZan);
                    mMidLiZan.setEnabled(true);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (isZan) {
                        zancount = zancount + 1;
                    } else {
                        zancount = zancount - 1;
                    }
                    initZanIcon(isZan);
                    mMidLiZan.setEnabled(true);
                }

                @Override
                public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> params) {
                    params.put("id", mArticleId);
                    if (isZan) {
                        params.put("act", "0");
                    } else {
                        params.put("act", "1");
                    }
                    return params;
                }

                @Override
                public String getProtocol() {
                    return "?s=Art/agree_art";
                }
            }).execute();
        } else {
            if (isZan) {
                zancount = zancount - 1;
            } else {
                zancount = zancount + 1;
            }
            initZanIcon(!isZan);
            isZan = !isZan;
        }
    }

    @Override
    public UserInfo getCurrentUser() {
        String uid = DbService.getInstance().getConfigItem("uid");
        UserInfo dto = null;
        if (!"0".equals(uid)) {
            dto = DbService.getInstance().selectOneUserDto(uid);
        }

        return dto;
    }

    /**
     * Lists related articles in the middle panel; it is built with the related list, which
     * getCount and getItem read.
     */
    public class MidViewAdapter extends BaseAdapter {

        private List<NewsArtInfo.Relate> relateList;

        public MidViewAdapter() {
            super();
        }

        public MidViewAdapter(List<NewsArtInfo.Relate> relateList) {
            super();
            this.relateList = relateList;

        }

        @Override
        public int getCount() {
            return relateList.size();
        }

        @Override
        public Object getItem(int position) {
            return relateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses rows by keeping the title TextView in the row tag.
            TextView subject;
            if (convertView == null) {
                convertView = View.inflate(mContext,
                        R.layout.view_learn_detail_midlist_item, null);
                subject = (TextView) convertView
                        .findViewById(R.id.tv_item);
                convertView.setTag(subject);
            } else {
                subject = (TextView) convertView.getTag();
            }
            final NewsArtInfo.Relate item = (NewsArtInfo.Relate) getItem(position);
            subject.setText(item.subject);
            // Tapping a title opens another instance of this screen for the related article id.
            subject.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(mContext, NewsDetailActivity.class);
                    it.putExtra("article_id", "" + item.id);
                    startActivity(it);
                }
            });
            return convertView;
        }

    }

    /**
     * Asks before opening a link in the browser; both buttons read their dialog from the view tag,
     * so AppUtils must store the dialog there.
     */
    private void askBrowerDialog(final String url) {
        AppUtils.showNoTitleDialog(this, "确定浏览器打开链接吗？",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Dialog dialog = (Dialog) v.getTag();
                        dialog.dismiss();
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Dialog dialog = (Dialog) v.getTag();
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Undoes the page step of a failed load-more. Example: page 3 fails, page goes back to 2, and
     * the next pull-up requests 3 again.
     */
    private void onPageRefreshFaied() {
        if (page >= 1) {
            page--;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are passed to the share SDK before this screen's own handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // After a posted comment, the list reloads from page 1, replacing what is shown. The count
        // rises by one and is broadcast with the article id for other screens.
        if (requestCode == REQUEST_COMMENT && resultCode == 4) {
            UserInfo userInfo = getCurrentUser();
            mLearnDetailAdapter.updateUserInfo(userInfo);
            page = 1;
            isCommentBack = true;
            getCommentListsFromNet();
            mReviewCount = mReviewCount + 1;
            initReviewCount(mReviewCount);
            Intent intent = new Intent("com.ylh.articalcomment_success");
            intent.putExtra("articalid", mArticleId);
            intent.putExtra("mReviewCount", mReviewCount);
            LocalBroadcastManager.getInstance(NewsDetailActivity.this).sendBroadcast(intent);
        } else if (resultCode == 17) {
            isRssChanged = true;
        } else if (requestCode == 740 && resultCode == 740) {
            isDoRss = isDoRss ? false : true;
            initRssBtnText(isDoRss);
        } else if (requestCode == REQUEST_LOGIN) {
            UserInfo userInfo = getCurrentUser();
            mLearnDetailAdapter.updateUserInfo(userInfo);
        }
    }

    @Override
    public void onBackPressed() {
        if (isRssChanged) {
            Intent it = new Intent();
            it.putExtra("subscriptions", true);
            setResult(17, it);
        }
        super.onBackPressed();
    }


}
