/*
 * Shows one question-and-answer reply, identified by the "answerid" intent extra, with a
 * pull-to-refresh wrapper, a loading/error layout, a WebView for the body, and vote, favorite,
 * comment and share controls. onCreate builds the views and starts a Retrofit getAnswer request.
 * Its success callback fills answerdetl and the views, then calls click() to wire the action
 * buttons. Vote and favorite requests go through getHttpData with codes 59 and 60, and refresh()
 * matches those codes and flips the local state. A local broadcast receiver, registered in
 * initView and removed in onDestroy, raises the shown comment count after each new comment.
 */
package com.belnenia.yltt.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.DisplayUtil;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.NewsWebView;
import com.belnenia.yltt.common.view.imagezoom.ImageViewShowActivity;
import com.belnenia.yltt.entity.AnswerDetailMode;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class QAAnswerDetialActivity extends BaseActivity implements View.OnClickListener{

    private PtrClassicFrameLayout mPtrFrame;
    TextView text;
    TextView zanimage;
    TextView collectionimage;
    String answerid;
    /**
     * Filled by a successful getAnswer response or by the code-58 branch of refresh, and read by
     * the click handlers, the broadcast receiver and the 59/60 branches; it stays null until the
     * first successful load.
     */
    private AnswerDetailMode answerdetl;
    private BroadcastReceiver mReceiver;
    private NewsWebView webview;
    private LinearLayout zan;
    private LinearLayout collection;
    private LinearLayout share;
    private RelativeLayout speak;
    private RelativeLayout rl_user_info;
    private TextView subject;
    private ImageView photo;
    private TextView username;
    private TextView time;
    private boolean isNotifyIn;
    private ImageView head_layout_right_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_answer_detail);

        // The same id is sent to getAnswer, to the vote and favorite requests, and to the comment
        // and share screens.
        answerid=getIntent().getStringExtra("answerid");

        initView();
        getAnswerDatle();

        notifycationClickedMethod();
    }

    LoadingLayout loadingLayout;
    private void initView()
    {
        // Shows the header's right-side share icon, with 13 dp left and 15 dp right padding
        // converted to pixels for this screen's density.
        findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.head_layout_tv)).setText("评论详情");
        head_layout_right_img=(ImageView) findViewById(R.id.head_layout_right_img);
        head_layout_right_img.setVisibility(View.VISIBLE);
        head_layout_right_img.setImageResource(R.drawable.title_share);
        head_layout_right_img.setPadding(DisplayUtil.dip2px(this, 13), 0,DisplayUtil.dip2px(this, 15), 0);

        loadingLayout=(LoadingLayout) findViewById(R.id.loading_layout);

        text= (TextView) findViewById(R.id.text);
        loadingLayout.setEmptyTvContent("暂无数据");
        // The spinner stays up until getAnswerDatle's callback calls showContent or showError, or
        // finishes the screen on status -1.
        loadingLayout.showLoading();
        zanimage= (TextView) findViewById(R.id.zanimage);
        webview = (NewsWebView)findViewById(R.id.webview);
        zan = (LinearLayout) findViewById(R.id.zan);
        collection = (LinearLayout) findViewById(R.id.collection);
        share = (LinearLayout) findViewById(R.id.share);
        speak = (RelativeLayout) findViewById(R.id.speak);
        rl_user_info = (RelativeLayout) findViewById(R.id.rl_user_info);
        subject = (TextView) findViewById(R.id.subject);
        photo = (ImageView) findViewById(R.id.photo);
        username = (TextView) findViewById(R.id.username);
        time = (TextView) findViewById(R.id.time);
        collectionimage = (TextView) findViewById(R.id.collectionimage);
        // On the error view a tap shows the spinner again and repeats the same request.
        loadingLayout.setOnErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadingLayout.showLoading();
                getAnswerDatle();
            }
        });
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Passing webview as the content makes a pull start only when the WebView is scrolled to
        // its top, so a downward drag inside the page scrolls it instead.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, webview, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The header closes at once and the reload runs in the background; the loading
                // layout is not reset, so the current content stays visible until the new response
                // binds.
                mPtrFrame.refreshComplete();
                getAnswerDatle();
            }
        });

        // Resistance 1.7 and ratio 1.2 mean the user must drag to 1.2 times the header height
        // before a refresh fires. Because pull-to-refresh is off, it fires on release rather than
        // when that height is reached.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        // Horizontal drags are not treated as pulls, so sideways gestures still reach the WebView.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(false);
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200);
        // Registered here so that the receiver exists for the whole life of the activity and is
        // paired with the unregister in onDestroy.
        initRegisterBordCast();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
        // Only these two views listen before the data arrives; the rest are wired by click() after
        // a successful load.
        rl_user_info.setOnClickListener(this);
        subject.setOnClickListener(this);
    }


    private void getAnswerDatle() {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getAnswer(RetrofitUtils.getPublicParams(), answerid, new RetrofitUtils.ActivityCallback<AnswerDetailMode>(QAAnswerDetialActivity.this) {
            @Override
            public void success(AnswerDetailMode answerdetl00, Response response) {
                Activity activity = getActivity();
                // The response may arrive after the user has left; views are only touched while
                // the activity is still live.
                if (activity != null && !activity.isFinishing()) {
                    // Status 1 binds the data and -1 shows the server message and closes the
                    // screen. Any other status leaves the loading view as it was.
                    if (answerdetl00.status == 1) {
                        loadingLayout.showContent();
                        answerdetl = answerdetl00;
                        subject.setText(answerdetl.getAskSubject());
                        username.setText(answerdetl.answerUserName);
                        time.setText(answerdetl.answerUserDescription);
                        //加载webview
                        bindWebView(answerdetl.answerContentUrl);
                        Glide.with(QAAnswerDetialActivity.this).load(answerdetl.getAnswerUserIcon()).into(photo);
                        //评论数量
                        if (answerdetl.getAnswerReviewCount() == null || answerdetl.getAnswerReviewCount().equals("0")) {
                            text.setText(" 评论");
                        } else {
                            text.setText(" " + answerdetl.getAnswerReviewCount());
                        }
                        //点赞数量
                        zanimage.setText(" " + answerdetl.getAnswerUserVote());
                        //点赞状态
                        zanimage.setSelected(!answerdetl.getAnswerMyVoteStatus().equals("0"));
                        //收藏状态
                        collectionimage.setSelected(!answerdetl.getAnswerMyFavoriteStatus().equals("0"));
                        // The action buttons are wired only here, after answerdetl is set, because
                        // their handlers dereference it.
                        click();
                    } else if (answerdetl00.status == -1) {
                        showToast(answerdetl00.getErrmsg());
                        finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A message is shown only when an earlier load has already filled answerdetl. The
                // error view appears either way, and tapping it retries.
                if (answerdetl != null) {
                    showToast(answerdetl.getErrmsg());
                }
                loadingLayout.showError();
            }
        });
    }

    /**
     * Sends the detail request through getHttpData under code 58; the reply arrives in the code-58
     * branch of refresh.
     */
    void http() {

        LinkedHashMap<String, String> map = getHttpDataMap();
        map.put("answerId", answerid);

        getHttpData(map, 58);
    }

    /**
     * params[0] holds the code used in the request (58 detail, 59 vote, 60 favorite), and
     * params[1] holds the parsed reply object for that code.
     */
    @Override
    public void refresh(Object... params) {
        super.refresh(params);
        closeDialog();

        if (params[0].equals(59)) {
            // 点赞状态变化
            closeDialog();
            StatusInfo ext = (StatusInfo) params[1];
            if (ext.getStatus().equals("1")) {
                // On success the vote status toggles between "1" and "0", and the toast reflects
                // the new value.
                answerdetl.setAnswerMyVoteStatus(answerdetl.getAnswerMyVoteStatus().equals("1") ? "0" : "1");
                showToast(answerdetl.getAnswerMyVoteStatus().equals("1") ? "点赞成功" : "取消点赞成功");
                // Toggling keeps the button in step with the status as long as both start equal,
                // which the load guarantees by setting one from the other.
                zanimage.setSelected(!zanimage.isSelected());
                String count;
                // The count is parsed from the stored string; with "12", voting gives "13" and
                // cancelling gives "11". A non-numeric count would make parseInt throw.
                if (answerdetl.getAnswerMyVoteStatus().equals("1")) {
                    count = "" + (Integer.parseInt(answerdetl.getAnswerUserVote()) + 1);
                } else {
                    count = "" + (Integer.parseInt(answerdetl.getAnswerUserVote()) - 1);
                }
                answerdetl.setAnswerUserVote(count);
                zanimage.setText(" " + answerdetl.getAnswerUserVote());
                // The new count and the answer id are sent in a local broadcast so that other
                // screens listening for this action can update their copy of this answer.
                Intent it = new Intent("com.ylh.answerzancount_success");
                it.putExtra("count", count);
                it.putExtra("answerId", answerid);
                LocalBroadcastManager.getInstance(this).sendBroadcast(it);
            } else {
                showToast(ext.getErrmsg());
            }

        } else if (params[0].equals(60)) {
            closeDialog();
            StatusInfo ext = (StatusInfo) params[1];
            if (ext.getStatus().equals("1")) {

                // The favorite status toggles the same way between "1" and "0", and the button's
                // selected state follows it.
                answerdetl.setAnswerMyFavoriteStatus(answerdetl.getAnswerMyFavoriteStatus().equals("1") ? "0" : "1");
                showToast(answerdetl.getAnswerMyFavoriteStatus().equals("1") ? "收藏成功" : "取消收藏成功");
                collectionimage.setSelected(!collectionimage.isSelected());
            } else {
                showToast(ext.getErrmsg());
            }

        } else if (params[0].equals(58)) {
            // This branch binds the detail from the getHttpData path: a null reply shows the error
            // view, and a status other than 1, compared as the string "1", shows the error view
            // plus the server message.
            answerdetl = (AnswerDetailMode) params[1];
            if (answerdetl == null) {
                loadingLayout.showError();
            } else {
                if (String.valueOf(answerdetl.getStatus()).equals("1")) {
                    loadingLayout.showContent();
                    ((TextView) findViewById(R.id.subject)).setOnClickListener(this);
                    Glide.with(this).load(answerdetl.getAnswerUserIcon()).into(photo);
                    ((TextView) findViewById(R.id.username)).setText(answerdetl.getAnswerUserName());
                    ((TextView) findViewById(R.id.content)).setText(answerdetl.getAnswerContent());
                    ((TextView) findViewById(R.id.time)).setText(answerdetl.getAnswerUserDescription());
                    TextView tvcount = (TextView) findViewById(R.id.tv_comment_count);
                    if (answerdetl.getAnswerReviewCount() == null || answerdetl.getAnswerReviewCount().equals("0")) {
                        text.setText(" 评论");
                    } else {
                        text.setText(" " + answerdetl.getAnswerReviewCount());
                    }
                    zanimage.setSelected(!answerdetl.getAnswerMyVoteStatus().equals("0"));
                    zanimage.setText(" " + answerdetl.getAnswerUserVote());
                    collectionimage.setSelected(!answerdetl.getAnswerMyFavoriteStatus().equals("0"));
                    // As in the Retrofit path, the buttons are wired only once the data is in
                    // place.
                    click();
                } else {
                    loadingLayout.showError();
                    showToast(answerdetl.getErrmsg());
                }
            }
        }
    }

    /**
     * Routes taps on all six action views to onClick; it is called after each successful bind, so
     * it may run more than once, and setting a listener again only replaces it.
     */
    void click() {
        findViewById(R.id.zan).setOnClickListener(this);
        findViewById(R.id.speak).setOnClickListener(this);
        findViewById(R.id.collection).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.photo).setOnClickListener(this);
        findViewById(R.id.head_layout_right_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.photo: {
                Intent it = new Intent(this, QAUsercenterActivity.class);
                // This case reads answerdetl without a null check; its listener is set only by
                // click(), after the data has loaded.
                it.putExtra("userId",answerdetl.answerUserId);
                StatisticsConfig.doEvent(QAAnswerDetialActivity.this, StatisticsConfig.USERPAGE);
                startActivity(it);
                break;
            }
            case R.id.rl_user_info: {
                // This listener is set in initView, before any data, so it must tolerate a null
                // answerdetl.
                if (answerdetl == null) {
                    break;
                }
                Intent intent = new Intent(this, QAUsercenterActivity.class);
                intent.putExtra("userId",answerdetl.answerUserId);
                StatisticsConfig.doEvent(QAAnswerDetialActivity.this, StatisticsConfig.USERPAGE);
                startActivity(intent);
                break;
            }
            case R.id.subject:
                finish();
                break;
            case R.id.zan:
                // The request is sent only when actionNeedLogin() returns false; the reply comes
                // back in refresh under code 59.
                if (!actionNeedLogin()) {
                    LinkedHashMap<String, String> map = getHttpDataMap();
                    map.put("answerId", answerid);
                    // A selected button means the user has already voted, so cancel is "1" and the
                    // request undoes the vote; otherwise cancel is "0".
                    map.put("cancel", (zanimage.isSelected() ? "1" : "0"));
                    getHttpData(map, 59);
                }
                break;
            case R.id.collection:
                if (!actionNeedLogin()) {
                    LinkedHashMap<String, String> map = getHttpDataMap();
                    map.put("answerId", answerid);
                    // The stored favorite status is sent as cancel directly, so "1" (already
                    // saved) asks to remove it and "0" asks to add it.
                    map.put("cancel", answerdetl.answerMyFavoriteStatus);
                    getHttpData(map, 60);
                }
                break;
            case R.id.speak:
                if (!actionNeedLogin()) {
                    StatisticsConfig.doEvent(this, StatisticsConfig.CLUB_COMMENT);
                    // The comment screen gets the answer id as its article_id, with isQA set to
                    // true and is_open set to false.
                    Intent intent = new Intent(QAAnswerDetialActivity.this, VideoCommentActivity.class);
                    intent.putExtra("isQA", true);
                    intent.putExtra("is_open", false);
                    intent.putExtra("article_id", answerid);
                    startActivity(intent);
                }
                break;
            case R.id.share:
                // The share icon in the header and the share button in the bar send identical
                // arguments: share URL, question title, answer text, an empty fourth argument, the
                // answer id and type "3".
                ShareUtil.shareStudyUrl(this, answerdetl.shareUrl, answerdetl.askSubject, answerdetl.answerContent, "", answerid, "3");
                break;
            case R.id.head_layout_right_img:
                ShareUtil.shareStudyUrl(this, answerdetl.shareUrl, answerdetl.askSubject, answerdetl.answerContent, "", answerid, "3");
                break;
        }
    }

    private void initRegisterBordCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ylh.login_success");
        intentFilter.addAction("com.ylh.answercomment_success");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.ylh.login_success")) {
                    //如果是登录成功
                }
                // After a new comment, a null or "0" count becomes "1"; otherwise the stored count
                // is parsed, raised by one and shown, for example "4" becomes " 5".
                if (intent.getAction().equals("com.ylh.answercomment_success")) {
                    if (answerdetl.answerReviewCount == null || answerdetl.answerReviewCount.equals("0")) {
                        answerdetl.setAnswerReviewCount("1");
                        text.setText(" 1");
                    } else {
                        int count = Integer.parseInt(answerdetl.answerReviewCount) + 1;
                        answerdetl.setAnswerReviewCount(String.valueOf(count));
                        text.setText(" " + count);
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initView so that it no longer holds this activity
        // after it is destroyed.
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * The bridge is added before the page loads, so the page's scripts can reach it as the global
     * object "android".
     */
    private void bindWebView(String dto) {
        webview.addJavascriptInterface(new JSInterFace(), "android");
        webview.loadUrl(dto);
    }

    /**
     * Bridge exposed to the answer page. Its method is called from JavaScript on a WebView thread,
     * not the UI thread.
     */
    public class JSInterFace {
        @JavascriptInterface
        public void onJsClickImage(String[] imgs, String pos) {
            LogUtil.e("onJsClickImage");
            // A null or empty array opens nothing.
            if (imgs == null || imgs.length == 0) {
                return;
            }
            List<String> lists = Arrays.asList(imgs);
            Intent it = new Intent(mContext, ImageViewShowActivity.class);
            it.putExtra("list", (Serializable) lists);
            // pos arrives from JavaScript as a string; Integer.valueOf throws if it is not a whole
            // number, for example "2" opens the third image.
            it.putExtra("pos", Integer.valueOf(pos));
            startActivity(it);
        }


    }

}
