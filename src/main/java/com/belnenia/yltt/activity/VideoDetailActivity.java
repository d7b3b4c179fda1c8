/*
 * Shows one learning-center article in a WebView, built either from article data passed in the
 * launching Intent or from a detail request keyed by the "article_id" extra. Once data is
 * available, bindWebView stores it in mLearnArtDto, fills the bottom bar (comment count and
 * collect icon) and loads the article URL, adding the user token when someone is logged in.
 * Scripts in the page call back through JSInterFace to open images, other articles or user pages,
 * to share, and to subscribe. Local broadcasts for login and posted comments push the new token
 * into the page and raise the comment count.
 */
package com.belnenia.yltt.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.NewsWebView;
import com.belnenia.yltt.common.view.imagezoom.ImageViewShowActivity;
import com.belnenia.yltt.entity.ArticleInfo;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.NewsArtInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.task.BaseHttpAsyncTask.HttpCallBack;
import com.belnenia.yltt.service.task.GetBaseInfoTask;
import com.belnenia.yltt.service.task.GetLearnArtTask;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 学习中心-文章详情
 */
public class VideoDetailActivity extends BaseActivity implements OnClickListener {
    private LoadingLayout mLoading;
    private LinearLayout mHeadLayRight;
    private ImageView mHeadRightImg;
    private RelativeLayout mEditLayoyut;
    private ImageView mEditComment;
    private TextView mEtComment;
    private TextView mEditCommentCount;
    private ImageView mEditCollect;
    private ImageView mEditShare;
    private NewsWebView mWebView;
    private ArticleInfo mIntentArticleInfo;
    private UserInfo currentUser;
    private String mArticleId;
    private NewsArtInfo mLearnArtDto;
    /**
     * Set from the favorited field in bindEditView; doCollect flips it only after the server
     * accepts the change, and onBackPressed returns it to the caller.
     */
    private boolean isCollect;// 是否收藏
    /**
     * Set from subscription.attentioned in bindWebView and flipped after a successful subscription
     * request; it decides which act value the next request sends.
     */
    private boolean isDoRss;//是否订阅
    private boolean isNotifyIn;// 消息是否进来

    //评论数
    private int mReviewCount;

    /**
     * Request code passed to startActivityForResult when the comment list is opened from
     * toCommentPage.
     */
    private static final int REQUEST_COMMENT = 0X2F9;
    private RelativeLayout.LayoutParams mLayoutParams;
    private BroadcastReceiver mReceiver;
    /**
     * Holds the launcher icon decoded by shareText when the article has no share icon.
     */
    private Bitmap mBitmap;
    /**
     * From the "isTopic" extra; when true, the bottom comment bar stays hidden and the loading
     * layout gets no bottom padding.
     */
    private boolean mIsTopic;
    /**
     * From the "isLoadCurrentPage" extra; when true, the article is always fetched from the
     * network, even if ArticleInfo was passed in.
     */
    private boolean mIsLoadCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // Changes how this focusable window interacts with the input method, so it does not need
        // the soft keyboard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // initView must run before initData, because initData writes to mLoading and can call
        // bindWebView, which uses the views found here.
        initView();
        initData();
        initRegisterBordCast();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    private void initView() {
        mHeadLayRight = (LinearLayout) findViewById(R.id.head_layout_right2);
        // The share button stays hidden until bindEditView shows it, once article data exists.
        mHeadLayRight.setVisibility(View.INVISIBLE);
        mHeadLayRight.setOnClickListener(this);
        mHeadRightImg = (ImageView) findViewById(R.id.head_right_img2);
        mHeadRightImg.setImageResource(R.drawable.title_share);
        mHeadRightImg.setVisibility(View.VISIBLE);

        mLoading = (LoadingLayout) findViewById(R.id.loading);
        mEditLayoyut = (RelativeLayout) findViewById(R.id.layout_edit);
        // 初始情况下应该不显示编辑条
        mEditLayoyut.setVisibility(View.GONE);
        mEtComment = (TextView) findViewById(R.id.et_comment);
        mEditComment = (ImageView) findViewById(R.id.iv_comment_icon);
        mEditCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        mEditCollect = (ImageView) findViewById(R.id.iv_edit_collect);
        mEditShare = (ImageView) findViewById(R.id.iv_edit_share);
        mWebView = (NewsWebView) findViewById(R.id.webview);
        // SINGLE_COLUMN makes the page content fit the screen width.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mEditLayoyut.setOnClickListener(this);
        mEtComment.setOnClickListener(this);
        mEditCommentCount.setOnClickListener(this);
        mEditCollect.setOnClickListener(this);
        mEditShare.setOnClickListener(this);
        mEditComment.setOnClickListener(this);
        // Retry sends the detail request again with the same mArticleId.
        mLoading.setOnRetryClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getArticleDetailFromNet();
            }
        });
    }

    private void initData() {

        // 获取当前登录用户
        currentUser = getCurrentUser();
        Intent intent = getIntent();
        mArticleId = intent.getStringExtra("article_id");
        mIsTopic = intent.getBooleanExtra("isTopic", false);
        mIsLoadCurrentPage = intent.getBooleanExtra("isLoadCurrentPage", false);
        notifycationClickedMethod();
        notifyArticleDialogIn();
        // Without an id no request can be built, so the empty state is shown with its button
        // hidden and nothing is loaded.
        if (TextUtils.isEmpty(mArticleId)) {
            mLoading.showEmpty();
            mLoading.setEmptyBtnContentVisibility(View.GONE);
            return;
        }
        // With isLoadCurrentPage the article is fetched. Otherwise, an ArticleInfo extra with a
        // non-empty URL is used directly, and a missing extra or an empty URL falls back to the
        // fetch.
        if (mIsLoadCurrentPage) {
            getArticleDetailFromNet();
        } else {
            mIntentArticleInfo = (ArticleInfo) getIntent().getSerializableExtra("ArticleInfo");
            if (mIntentArticleInfo == null || TextUtils.isEmpty(mIntentArticleInfo.getUrl())) {
                getArticleDetailFromNet();
                LogUtil.e("mIntentArticleInfo == null ");
            } else {
                // Copies the list item's fields into the same NewsArtInfo shape the network
                // returns, so bindWebView handles both sources alike. Article and Subscription are
                // inner classes, so they are created through dto. The subscription.attentioned
                // field is not copied, so bindWebView treats the article as not subscribed.
                NewsArtInfo dto = new NewsArtInfo();
                dto.article = dto.new Article();
                dto.subscription = dto.new Subscription();
                dto.article.iAgree = mIntentArticleInfo.getIAgree();
                dto.article.reviewCount = mIntentArticleInfo.getReviewCount();
                dto.article.agreeCount = mIntentArticleInfo.getAgreeCount();
                dto.article.created = mIntentArticleInfo.getCreated();
                dto.article.subject = mIntentArticleInfo.getSubject();
                dto.article.id = mIntentArticleInfo.getId();
                dto.article.url = mIntentArticleInfo.getUrl();
                dto.article.favorited = mIntentArticleInfo.getFavorited();
                dto.article.shareUrl = mIntentArticleInfo.getShareUrl();
                dto.article.shareSubject = mIntentArticleInfo.getShareSubject();
                dto.article.shareIntro = mIntentArticleInfo.getShareIntro();
                dto.article.shareIcon = mIntentArticleInfo.getShareIcon();
                dto.subscription.id = mIntentArticleInfo.getSubscription_id();
                dto.subscription.name = mIntentArticleInfo.getSubscription();
                bindWebView(dto);
            }
        }
    }

    private void getArticleDetailFromNet() {
        mLoading.showLoading();
        new GetLearnArtTask(new HttpCallBack<NewsArtInfo>() {

            @Override
            public void onSuccess(NewsArtInfo dto) {
                // A response with no article or an empty URL counts as a missing article, and the
                // empty view shows "article does not exist" text.
                if (dto.article != null && !TextUtils.isEmpty(dto.article.url)) {
                    bindWebView(dto);
                } else {
                    mLoading.setEmptyBtnContentVisibility(View.INVISIBLE);
                    mLoading.setEmptyTvContent("文章不存在");
                    mLoading.showEmpty();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                doNetError(errorCode, errorMsg);
                mLoading.showError();
                mLoading.setPadding(0, 0, 0, 0);
                mEditLayoyut.setVisibility(View.GONE);
            }

            @Override
            public String getProtocol() {
                return "?s=Art/detail";
            }

            @Override
            public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> params) {
                // Only the article id is added to the task's base parameters.
                params.put("id", mArticleId);
                LogUtil.e("" + params);
                return params;
            }
        }).execute();
    }

    private void doNetError(String errorCode, String errorMsg) {
        if ("000".equals(errorCode)) {
            showToast(getResources().getString(R.string.http_no_net_tip));
        }
    }


    /**
     * Stores the article, sets the subscription flag, enables JavaScript and the "android" bridge,
     * fills the bottom bar through bindEditView, then loads the article URL. It is called from
     * both the Intent path and the network path in initData.
     */
    private void bindWebView(NewsArtInfo dto) {
        mLearnArtDto = dto;
        if ("1".equals(mLearnArtDto.subscription.attentioned)) {
            isDoRss = true;
        } else {
            isDoRss = false;
        }

        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach JSInterFace as window.android; this only works because JavaScript is
        // enabled on the line above.
        mWebView.addJavascriptInterface(new JSInterFace(), "android");
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setProgressbarVisiable(View.GONE);
        bindEditView();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the article's own host load inside this WebView, and any other link
                // asks before opening an external browser. Returning true in both cases stops the
                // WebView from handling the URL itself.
                if (isArticleHost(url)) {
                    view.loadUrl(url);
                } else {
                    askBrowerDialog(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.e("onPageFinished");
                mWebView.closeLoading();
                if (hasfinished == false) {
                    hasfinished = !hasfinished;
                }
            }
        });
        Logger.e("currentUser" + currentUser);
        if (currentUser != null) {
            // The token is joined with "&", so the article URL is expected to already carry a
            // query string, e.g. ".../detail?id=5" becomes ".../detail?id=5&token=abc".
            mWebView.loadUrl(mLearnArtDto.article.url + "&token=" + currentUser.getToken());
            LogUtil.e("VideoDetailActivity url:" + mLearnArtDto.article.url);
        } else {
            mWebView.loadUrl(mLearnArtDto.article.url);
            LogUtil.e("VideoDetailActivity url:" + mLearnArtDto.article.url);
        }
    }

    private boolean isArticleHost(String url) {
        if (url == null || mLearnArtDto == null || mLearnArtDto.article == null
                || mLearnArtDto.article.url == null) {
            return false;
        }
        String host = Uri.parse(mLearnArtDto.article.url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private void bindEditView() {
        mHeadLayRight.setVisibility(View.VISIBLE);
        // Only the string "1" counts as collected; null or any other value means not collected.
        if ("1".equals(mLearnArtDto.article.favorited)) {
            isCollect = true;
        } else {
            isCollect = false;
            LogUtil.e("未收藏！");
        }
        initCollectIcon(isCollect);


        try {
            // A null or non-numeric review count fails to parse and falls back to 0, which hides
            // the count badge.
            mReviewCount = Integer.parseInt(mLearnArtDto.article.reviewCount);
        } catch (Exception e) {
            e.printStackTrace();
            mReviewCount = 0;
            initReviewCount(mReviewCount);
        }
        initReviewCount(mReviewCount);
        // The bottom comment bar is shown only for non-topic articles, and the 25dp bottom padding
        // keeps the content from sitting under it.
        if (!mIsTopic) {
            mEditLayoyut.setVisibility(View.VISIBLE);
            mLoading.setPadding(0, 0, 0, AppUtils.dp2px(mContext, 25));
        } else {
            mLoading.setPadding(0, 0, 0, 0);
        }
        mLoading.showContent();
    }

    /**
     * Counts of zero or below are hidden with INVISIBLE, so the badge still keeps its space in the
     * layout.
     */
    private void initReviewCount(int reviewCount) {
        mEditCommentCount.setText(String.valueOf(reviewCount));
        if (reviewCount <= 0) {
            mEditCommentCount.setVisibility(View.INVISIBLE);
        } else {
            mEditCommentCount.setVisibility(View.VISIBLE);
        }
    }

    private void initCollectIcon(boolean isCollect) {
        if (isCollect) {
            mEditCollect.setImageResource(R.drawable.study_collect_pressed);
        } else {
            mEditCollect.setImageResource(R.drawable.study_edit_collect);
        }
    }


    /**
     * Each button gets its Dialog from the view tag to dismiss it. Only the confirm button starts
     * an ACTION_VIEW intent for the external link.
     */
    private void askBrowerDialog(final String url) {
        AppUtils.showNoTitleDialog(this, "确定浏览器打开链接吗？", new OnClickListener() {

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


    @Override
    public void onClick(View v) {

        // The comment text box, the comment icon and the count badge all open the comment list.
        // Collect runs only when actionNeedLogin returns false. Both share buttons log the same
        // statistics event before sharing.
        switch (v.getId()) {

            case R.id.tv_comment_count:
                toCommentPage(false);
                break;
            case R.id.head_layout_right2:
                StatisticsConfig.doEvent(this, StatisticsConfig.NEWS_ARTICLE_SHARE);
                doShare();
                break;
            //点评论文本框，进入评论列表
            case R.id.et_comment:
                toCommentPage(false);
                break;

            //点评论图标，进入评论列表
            case R.id.iv_comment_icon:
                toCommentPage(false);
                break;
            case R.id.iv_edit_collect:
                if (!actionNeedLogin()) {
                    doCollect();
                }
                break;
            case R.id.iv_edit_share:
                StatisticsConfig.doEvent(this, StatisticsConfig.NEWS_ARTICLE_SHARE);
                doShare();
                break;
            default:
                break;
        }

    }

    /**
     * Opens the comment list for this article when login is not required, and passes isOpenComment
     * as "is_open". Every caller here passes false.
     */
    private void toCommentPage(boolean isOpenComment) {
        if (!actionNeedLoginNoToast()) {
            Intent it = new Intent(getApplicationContext(), VideoCommentActivity.class);
            it.putExtra("article_id", mArticleId);
            it.putExtra("is_open", isOpenComment);
            startActivityForResult(it, REQUEST_COMMENT);
        }
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts from inside this app process are
     * received. It is unregistered in onDestroy.
     */
    private void initRegisterBordCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ylh.login_success");
        intentFilter.addAction("com.ylh.articalcomment_success");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.ylh.login_success")) {
                    currentUser = getCurrentUser();
                    if (currentUser != null && currentUser.getToken() != null) {
                        // Passes the new token to the loaded page through its onJsSetUserToken
                        // function, without reloading the URL.
                        mWebView.loadUrl("javascript:onJsSetUserToken('" + currentUser.getToken() + "')");
                    }
                }
                //评论成功后，评论数加1
                if (intent.getAction().equals("com.ylh.articalcomment_success")) {
                    getCurrentUser();
                    // Each comment-success broadcast adds exactly one to the shown count, without
                    // asking the server again.
                    ++mReviewCount;
                    initReviewCount(mReviewCount);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 分享
     */
    private void doShare() {
        // Empty share fields are sent as "", together with the article id and the fixed type "1".
        if (mLearnArtDto != null && mLearnArtDto.article != null) {
            ShareUtil.shareStudyUrl(this, TextUtils.isEmpty(mLearnArtDto.article.shareUrl) ? "" : mLearnArtDto.article.shareUrl, TextUtils.isEmpty(mLearnArtDto.article.shareSubject) ? "" : mLearnArtDto.article.shareSubject, TextUtils.isEmpty(mLearnArtDto.article.shareIntro) ? "" : mLearnArtDto.article.shareIntro, TextUtils.isEmpty(mLearnArtDto.article.shareIcon) ? "" : mLearnArtDto.article.shareIcon, mLearnArtDto.article.id, "1");
        }
    }

    /**
     * 收藏
     */
    private void doCollect() {
        // The icon switches first so the tap shows at once. act is taken from the state before the
        // toggle: if the article is not collected, act is "1" and success sets isCollect to true;
        // if it is collected, act is "0". An error restores the icon to match the unchanged
        // isCollect.
        initCollectIcon(!isCollect);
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
            public String getProtocol() {
                return "?s=Art/favorite_add";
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
        }).execute();
    }

    /**
     * 分享文本 代码块
     */
    private void shareText(SHARE_MEDIA share_media, String shareTitle, String shareContent, String shareIcon, String
            shareUrl) {

        // For the SINA platform the content becomes the title. Empty content then falls back to
        // the title. Any value that is still empty is sent as a single space.
        if (share_media == SHARE_MEDIA.SINA) {
            shareTitle = shareContent;
        }
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = shareTitle;
        }
        // Without an icon URL, the launcher icon bitmap is used as the shared image; otherwise the
        // icon is loaded from its URL.
        if (TextUtils.isEmpty(shareIcon)) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            new ShareAction(this).setPlatform(share_media)
                    .withText(TextUtils.isEmpty(shareContent) ? " " : shareContent)
                    .withTargetUrl(TextUtils.isEmpty(shareUrl) ? " " : shareUrl)
                    .withTitle(TextUtils.isEmpty(shareTitle) ? " " : shareTitle)
                    .withMedia(new UMImage(this, mBitmap))
                    .share();
        } else {
            LogUtil.e("onJsClickShare shareTitle:" + shareTitle + "shareContent:" + shareContent + " shareIcon:" +
                    shareIcon + " shareUrl:" + shareUrl);
            new ShareAction(this).setPlatform(share_media)
                    .withText(TextUtils.isEmpty(shareContent) ? " " : shareContent)
                    .withTargetUrl(TextUtils.isEmpty(shareUrl) ? " " : shareUrl)
                    .withTitle(TextUtils.isEmpty(shareTitle) ? " " : shareTitle)
                    .withMedia(new UMImage(this, shareIcon))
                    .share();
        }
    }

    public class JSInterFace {

        @JavascriptInterface
        public void onJsClickImage(String[] imgs, int pos) {
            LogUtil.e("onJsClickImage");
            // A null or empty list opens nothing. Otherwise the full list and the tapped position
            // go to the image viewer.
            if (imgs == null || imgs.length == 0) {
                return;
            }
            List<String> lists = Arrays.asList(imgs);

            Intent it = new Intent(mContext, ImageViewShowActivity.class);
            it.putExtra("list", (Serializable) lists);
            it.putExtra("pos", pos);
            startActivity(it);
        }

        @JavascriptInterface
        public void onJsClickShare(final String shareType, final String shareTitle, final String shareContent, final
        String shareIcon, final String shareUrl) {
            LogUtil.e("onJsClickShare");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // shareType "1", "2" and "3" select a share platform; any other value leaves
                    // sm null. Title, content, icon and URL come from mLearnArtDto with empty
                    // fallbacks, and the subject falls back to a fixed app title.
                    SHARE_MEDIA sm = null;
                    if ("1".equals(shareType)) {
                        sm = SHARE_MEDIA.WEIXIN_CIRCLE;
                    } else if ("2".equals(shareType)) {
                        sm = SHARE_MEDIA.WEIXIN;
                    } else if ("3".equals(shareType)) {
                        sm = SHARE_MEDIA.QQ;
                    }
                    shareText(sm, TextUtils.isEmpty(mLearnArtDto.article.shareSubject) ? "医小护" : mLearnArtDto
                            .article.shareSubject, TextUtils.isEmpty(mLearnArtDto.article.shareIntro) ? "" :
                            mLearnArtDto.article.shareIntro, TextUtils.isEmpty(mLearnArtDto.article.shareIcon) ? ""
                            : mLearnArtDto.article.shareIcon, TextUtils.isEmpty(mLearnArtDto.article.shareUrl) ? ""
                            : mLearnArtDto.article.shareUrl);
                }
            });
        }

        @JavascriptInterface
        public void onJsClickInfo(String id) {
            LogUtil.e("onJsClickInfo");

            // Opens a new instance of this activity with only an id, so that instance fetches the
            // article from the network.
            if (!TextUtils.isEmpty(id)) {
                Intent it = new Intent(mContext, VideoDetailActivity.class);
                it.putExtra("article_id", id);
                startActivity(it);
            }

        }

        @JavascriptInterface
        public void onJsClickSubscribe(String id) {
            LogUtil.e("onJsClickSubscribe");

            // The page's id is passed to the user center as "userId".
            if (!TextUtils.isEmpty(id)) {
                Intent it = new Intent(mContext, QAUsercenterActivity.class);
                it.putExtra("userId", id);
                startActivity(it);
            }

        }

        @JavascriptInterface
        public void onJsClickSubscription(final String Id) {

            // Works like doCollect, sending act "1" to subscribe and act "0" to unsubscribe, based
            // on isDoRss before the request. There is no early icon change, and an error leaves
            // isDoRss as it was.
            new GetBaseInfoTask(new HttpCallBack<BaseInfo>() {

                @Override
                public void onSuccess(BaseInfo dto) {

                    isDoRss = !isDoRss;
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                }

                @Override
                public String getProtocol() {
                    return "?s=Art/subscription_attention";
                }

                @Override
                public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> params) {
                    params.put("id", Id);
                    if (isDoRss) {
                        params.put("act", "0");
                    } else {
                        params.put("act", "1");
                    }
                    return params;
                }
            }).execute();
        }

        /**
         * @Description 登录入口
         */
        @JavascriptInterface
        public void onJsClickUserLogin() {
            LogUtil.e("onJsClickUserLogin......");
            // The result of actionNeedLogin is not used here. After a login, the login-success
            // broadcast passes the token to the page.
            actionNeedLogin();
        }
    }

    @Override
    public void onPause() {
        // Reloads the page on pause only when the network is available and the passed ArticleInfo
        // has a type other than "article". Articles that were fetched, with no ArticleInfo, are
        // never reloaded.
        if (AppUtils.checkNet(mContext) && mIntentArticleInfo != null && !"article".equals(mIntentArticleInfo.getType
                ())) {
            mWebView.reload();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Returns the current collect state to the caller as "favorited" before the activity
        // finishes.
        Intent it = new Intent();
        it.putExtra("favorited", isCollect);
        setResult(0x64, it);
        super.onBackPressed();
    }

    private boolean hasfinished = false;

    @Override
    protected void onDestroy() {
        // Unregisters the receiver so no broadcast reaches this finished activity, then destroys
        // the WebView to free its resources.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
