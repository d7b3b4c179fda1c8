/*
 * Shows one question post with its answers and lets the user follow it, share it, invite or write
 * answers, and open an answer or an image. onCreate builds the views, reads the ask id from the
 * Intent, and then calls getInvitionDetail(). That request's success callback fills the header
 * views and the follow state, loads the post body into the WebView and replaces the answer
 * adapter. The same reload runs on pull-to-refresh, on a login broadcast and on a result from the
 * answer screen. A follow toggle goes out through getHttpData with operation code 53, and its
 * reply comes back through refresh().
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
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.AskDetailAdapter;
import com.belnenia.yltt.common.util.DisplayUtil;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.NewsWebView;
import com.belnenia.yltt.common.view.imagezoom.ImageViewShowActivity;
import com.belnenia.yltt.common.view.wheel.MeasuredListView;
import com.belnenia.yltt.entity.InvitionDetailMode;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit.client.Response;

/**
 * Implements AskDetailAdapter.ItemClick so that taps on answer rows come back to
 * setOnItemClickListener, and View.OnClickListener for every header and footer button that
 * initView wires up.
 */
public class QAQDetailActivity extends BaseActivity implements View.OnClickListener, AskDetailAdapter.ItemClick {


    private TextView title;
    private TextView comment_user_name;
    private TextView comment_detals, time;
    private ImageView comment_head_imges, setting_aboueme_rl;
    private RelativeLayout comment_info_rl;
    private MeasuredListView listView;
    private NewsWebView webView;
    private LinearLayout sharelayout, addfriendlayout, qa_a;
    private InvitionDetailMode invito;
    private AskDetailAdapter adapter;
    /**
     * Holds the answer list from the last successful load; the broadcast receiver edits answer
     * items in it and then asks the adapter built from it to redraw.
     */
    private ArrayList<InvitionDetailMode.ArrAnswerData> arrAnswer;
    /**
     * id comes from the "ask_id" extra. It is sent as the request parameter and passed to other
     * screens under the key "askId".
     */
    String id, count;
    int page = 1;
    private PtrClassicFrameLayout mPtrFrame;
    private ScrollView scrollView;
    UserInfo u;
    View like;
    private ImageView head_layout_right_img;//分享
    TextView head_layout_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_q_detail);
        initView();
        // initView runs first, but id must be set before getInvitionDetail() because the request
        // sends it.
        id = getIntent().getStringExtra("ask_id");
        count = getIntent().getStringExtra("ask_count");
        u = getCurrentUser();
        notifycationClickedMethod();
        getInvitionDetail();

    }

    @Override
    protected void onDestroy() {
        stopThread = true;
        // Undoes the registration made in initView. Without this, LocalBroadcastManager would keep
        // this receiver, and the activity it points to, alive after the activity is destroyed.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initView() {
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        head_layout_tv.setText("帖子详情");
        findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        head_layout_right_img = (ImageView) findViewById(R.id.head_layout_right_img);
        head_layout_right_img.setVisibility(View.VISIBLE);
        head_layout_right_img.setImageResource(R.drawable.title_share);
        head_layout_right_img.setPadding(DisplayUtil.dip2px(this, 13), 0, DisplayUtil.dip2px(this, 15), 0);

        title = (TextView) findViewById(R.id.title);
        comment_user_name = (TextView) findViewById(R.id.comment_user_name);
        comment_detals = (TextView) findViewById(R.id.comment_detals);
        time = (TextView) findViewById(R.id.time);
        comment_head_imges = (ImageView) findViewById(R.id.comment_head_imges);
        setting_aboueme_rl = (ImageView) findViewById(R.id.setting_aboueme_rl);
        comment_info_rl = (RelativeLayout) findViewById(R.id.comment_info_rl);
        listView = (MeasuredListView) findViewById(R.id.listview);
        webView = (NewsWebView) findViewById(R.id.webview);
        sharelayout = (LinearLayout) findViewById(R.id.sharelayout);
        addfriendlayout = (LinearLayout) findViewById(R.id.addfriendlayout);
        qa_a = (LinearLayout) findViewById(R.id.qa_a);
        like = findViewById(R.id.setting_aboueme_rl);

        comment_info_rl.setOnClickListener(this);
        sharelayout.setOnClickListener(this);
        addfriendlayout.setOnClickListener(this);
        qa_a.setOnClickListener(this);
        like.setOnClickListener(this);
        head_layout_right_img.setOnClickListener(this);


        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header is closed right away instead of after the network reply, so the pull
                // only starts a background reload and never waits for it.
                mPtrFrame.refreshComplete();
                getInvitionDetail();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks scrollView rather than the content view passed in, so a pull starts a
                // refresh only when the scroll view is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

        });
        // With this resistance, the header has to be dragged to 1.2 times its own height. Because
        // pullToRefresh is false, the refresh fires on release and not as soon as that height is
        // reached.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setKeepHeaderWhenRefresh(false);

        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200);
        initRegisterBordCast();
    }


    /**
     * Each successful reply replaces invito and builds a new adapter, so the answer list is fully
     * reset and not appended. A reply with a status other than 1, or one that arrives after the
     * activity is finishing, leaves the screen as it was.
     */
    private void getInvitionDetail() {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getInvitionDetail(RetrofitUtils.getPublicParams(), id, new RetrofitUtils.ActivityCallback<InvitionDetailMode>(this) {
            @Override
            public void success(InvitionDetailMode invito, Response response) {
                Activity activity = getActivity();
                if (null != activity && !activity.isFinishing() && invito.status == 1) {
                    QAQDetailActivity.this.invito = invito;
                    title.setText(invito.askSubject);

                    Glide.with(QAQDetailActivity.this).load(invito.askUsericon).into(comment_head_imges);
                    comment_user_name.setText(invito.askNickname);
                    comment_detals.setText(invito.askDescription);
                    // The selected state of the follow view is the only record of whether the user
                    // follows the post. onClick and refresh read it to choose between following
                    // and unfollowing.
                    if (invito.following.equals("1")) {
                        like.setSelected(true);
                    } else {
                        like.setSelected(false);
                    }
                    bindWebView(invito.askContentUrl);
                    // For example, askFollowCount "12" gives "12 关注  " followed by askUpdate
                    // formatted by timedate() as yyyy-MM-dd HH:mm:ss in the device time zone.
                    time.setText(invito.askFollowCount + " 关注  " + timedate(invito.askUpdate));
                    // A count of "0" keeps the default title. Any other value such as "5" shows
                    // "5个评论".
                    if(invito.askAnswerCount.equals("0")){
                        head_layout_tv.setText("帖子详情");
                    }else{
                        head_layout_tv.setText(invito.askAnswerCount + "个评论");
                    }
                    arrAnswer = invito.arrAnswer;
                    adapter = new AskDetailAdapter(QAQDetailActivity.this, arrAnswer);
                    adapter.setOnItemClickListener(QAQDetailActivity.this);
                    listView.setAdapter(adapter);


                }
            }
        });
    }


    private BroadcastReceiver mReceiver;

    /**
     * Listens for two app-local actions: a login, which reloads the whole post, and a change in an
     * answer's agree count, which is patched in place.
     */
    private void initRegisterBordCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ylh.login_success");
        intentFilter.addAction("com.ylh.answerzancount_success");
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.ylh.login_success")) {
                    page = 1;
                    // The reload lets the follow state and other per-user fields reflect the
                    // account that just logged in.
                    getInvitionDetail();
                }
                if (intent.getAction().equals("com.ylh.answerzancount_success")) {
                    String answerid = intent.getStringExtra("answerId");
                    String count = intent.getStringExtra("count");
                    if (arrAnswer != null) {
                        // Only the first answer whose answerId matches is updated, and the loop
                        // stops there. If nothing matches, or no load has finished yet, the list
                        // is left unchanged.
                        for (InvitionDetailMode.ArrAnswerData arrAnswerData : arrAnswer) {
                            if (arrAnswerData.answerId.equals(answerid)) {
                                arrAnswerData.answerAgreeCount = count;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }

            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Expects a decimal count of seconds; text that is not numeric throws NumberFormatException.
     * The 1000L literal widens the multiply to long. For example, 1500000000 becomes 1500000000000
     * ms, a value that would overflow an int multiply.
     */
    public static String timedate(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        @SuppressWarnings("unused")
        long lcc = Long.valueOf(time);
        int i = Integer.parseInt(time);
        String times = sdr.format(new Date(i * 1000L));
        return times;

    }


    /**
     * Marks the adapter's data invalid so the list redraws. It does nothing if no load has
     * finished yet.
     */
    public void onResultError() {
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Holds "1" when the user is currently following, so the request unfollows, and "0" when the
     * request should follow.
     */
    private String cancel;
    private boolean isAction = false;

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // Any cast or index error in the parameters is printed and ignored, so a malformed result
        // never crashes the screen.
        try {
            int operType = (Integer) param[0];
            switch (operType) {
                // Code 53 matches the getHttpData call in the follow branch of onClick. param[1]
                // must then be a StatusInfo.
                case 53:
                    closeDialog();
                    StatusInfo statusInfo = (StatusInfo) param[1];
                    if (statusInfo.getStatus().equals("1")) {
                        // The toast text is picked from the state before the toggle: a view that
                        // was selected means the unfollow succeeded. Only after that is the
                        // selection flipped.
                        showToast(like.isSelected() ? "取消关注成功" : "关注成功");
                        like.setSelected(!like.isSelected());
                        isAction = true;
                    } else {
                        showToast(statusInfo.getErrmsg());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Until the first load succeeds, only "invite answer" works, because it needs nothing but
        // id. Every other branch reads fields of invito.
        if (invito == null && v.getId() != R.id.addfriendlayout) {
            return;
        }
        switch (v.getId()) {
            case R.id.comment_info_rl://用户详情
                Intent intent = new Intent(QAQDetailActivity.this, QAUsercenterActivity.class);
                intent.putExtra("userId", invito.userId);
                StatisticsConfig.doEvent(this, StatisticsConfig.USERPAGE);
                startActivity(intent);
                break;

            case R.id.setting_aboueme_rl://关注
                if (actionNeedLogin()) {
                    return;
                }
                // Compares the logged-in user's id with the poster's userId, so users cannot
                // follow their own question.
                if (getCurrentUser().getId().equals(invito.userId)) {
                    showToast("您不能关注自己的问题");
                    return;
                }
                // A selected view means the user already follows the post, so this tap sends
                // cancel "1" to unfollow. Otherwise it sends "0" to follow.
                if (like.isSelected()) {
                    StatisticsConfig.doEvent(this, StatisticsConfig.CLUB_POST_FOLLOW);
                    cancel = "1";
                } else {
                    StatisticsConfig.doEvent(this, StatisticsConfig.CLUB_POST_NOFOLLOW);
                    cancel = "0";
                }
                LinkedHashMap<String, String> map = getHttpDataMap();
                map.put("askId", "" + id);
                map.put("cancel", cancel);
                getHttpData(map, 53);

                break;
            case R.id.sharelayout://分享
                StatisticsConfig.doEvent(this, StatisticsConfig.CLUB_POST_SHARE);
                ShareUtil.shareStudyUrl(this, invito.shareUrl, invito.askSubject, invito.askSubject, "", id, "2");
                break;
            case R.id.addfriendlayout://邀请回答
                if (actionNeedLogin()) {
                    return;
                }
                Intent it1 = new Intent(this, QAInviteAnswerActivity.class);
                it1.putExtra("askId", id);
                startActivity(it1);
                break;
            case R.id.qa_a://回答
                if (actionNeedLogin()) {
                    return;
                }
                StatisticsConfig.doEvent(this, StatisticsConfig.CLUB_COMMENT);
                Intent i = new Intent(this, QAAnswerActivity.class);
                i.putExtra("subject", invito.askSubject);
                i.putExtra("askId", id);
                // Request code 16 is paired with onActivityResult, which reloads the post only
                // when the answer screen also returns result code 16.
                startActivityForResult(i, 16);
                break;
            // The header share icon does the same as the share button below.
            case R.id.head_layout_right_img:

                StatisticsConfig.doEvent(this, StatisticsConfig.CLUB_POST_SHARE);
                ShareUtil.shareStudyUrl(this, invito.shareUrl, invito.askSubject, invito.askSubject, "", id, "2");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must be 16. A cancelled answer screen returns a different result code and so
        // triggers no reload.
        if (requestCode == 16 && resultCode == 16) {
            getInvitionDetail();
        }
    }

    @Override
    public void setOnItemClickListener(View v, int position) {
        // Uses the adapter's item at the tapped position. The answer id is passed under the
        // lowercase key "answerid", unlike "askId" used elsewhere.
        InvitionDetailMode.ArrAnswerData info = adapter.getItem(position);
        Intent it = new Intent(this, QAAnswerDetialActivity.class);
        it.putExtra("answerid", info.answerId);
        startActivity(it);
    }

    boolean stopThread = false;


    /**
     * Runs on every successful load. JavaScript and the "android" bridge are set up before loadUrl
     * so that the page's scripts can call window.android.onJsClickImage.
     */
    private void bindWebView(String dto) {
        StatisticsConfig.doEvent(this, StatisticsConfig.CLUB_POST_ARTICLE);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JSInterFace(), "android");
        webView.loadUrl(dto);
    }

    /**
     * Its annotated method is called by page JavaScript on the WebView's bridge thread, not on the
     * main thread.
     */
    public class JSInterFace {
        @JavascriptInterface
        public void onJsClickImage(String[] imgs, String pos) {
            LogUtil.e("onJsClickImage");
            if (imgs == null || imgs.length == 0) {
                return;
            }
            List<String> lists = Arrays.asList(imgs);
            Intent it = new Intent(mContext, ImageViewShowActivity.class);
            it.putExtra("list", (Serializable) lists);
            // pos must be a decimal index into imgs, or Integer.valueOf throws. For example, imgs
            // of two URLs with pos "1" opens the image viewer at the second image.
            it.putExtra("pos", Integer.valueOf(pos));
            startActivity(it);
        }
    }


}
