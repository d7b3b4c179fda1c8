/*
 * Shows another user's profile page with a follow button, chat entry and three content tabs.
 * onCreate reads the user id from the launching intent, wires the views and pull-to-refresh, then
 * initData sends the profile request (code 72) and starts a background task that fetches that
 * page's articles, questions and answers. Responses come back through refresh: code 72 fills the
 * header and wires the tab, follow and chat clicks, and code 74 flips the follow state. The fields
 * type, page and arrUserinfo are shared by the click handlers, refresh and the task.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.DisplayUtil;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.AnswersInfo;
import com.belnenia.yltt.entity.ArticleAndTypeInfo;
import com.belnenia.yltt.entity.AsksInfo;
import com.belnenia.yltt.entity.OtherUserInfo;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.orhanobut.logger.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class QAUsercenterActivityaa extends BaseActivity implements View.OnClickListener {

    LoadingLayout loadingLayout;
    private PullToRefreshListView listView;
    /**
     * Selected tab: 0 for articles, 1 for answers, 2 for questions. Tab clicks set it, and each
     * successful profile load resets it to 0.
     */
    private int type = 0;
    ImageView iv_head;
    TextView followimage, tv_rss_name;
    private TextView guanzhu_or_fensi, fans_number, tv_rss_desc, mTvTab1, mTvTab2, mTvTab3;
    String userId = "";
    OtherUserInfo arrUserinfo;
    /**
     * Set after a follow toggle that returns status 1. onBackPressed reads it to decide whether to
     * report a change to the caller.
     */
    boolean isAction = false;
    private UserInfo user;
    private String secret;
    private String token;
    private String ver;
    private String device_type;
    private String device_code;
    private TextView liaotian;
    private boolean isNotifyIn;
    /**
     * Page number sent with all three list requests. Pull-down resets it to 1; pull-up advances it
     * only while the list has an adapter.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_usercenter);
        userId = getIntent().getStringExtra("userId");
        notifycationClickedMethod();
        ((TextView) findViewById(R.id.head_layout_tv)).setText("个人主页");
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setEmptyTvContent("暂无数据");
        // The loader stays up until refresh for code 72 switches to content or to the empty state.
        loadingLayout.showLoading();
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_rss_name = (TextView) findViewById(R.id.tv_rss_name);
        guanzhu_or_fensi = (TextView) findViewById(R.id.guanzhu_or_fensi);
        fans_number = (TextView) findViewById(R.id.fans_number);
        tv_rss_desc = (TextView) findViewById(R.id.tv_rss_desc);
        followimage = (TextView) findViewById(R.id.followimage);//加关注
        mTvTab1 = (TextView) findViewById(R.id.tv_tab1);
        mTvTab2 = (TextView) findViewById(R.id.tv_tab2);
        mTvTab3 = (TextView) findViewById(R.id.tv_tab3);

        ImageView head_layout_right_img = (ImageView) findViewById(R.id.head_layout_right_img);
        head_layout_right_img.setVisibility(View.VISIBLE);
        head_layout_right_img.setImageResource(R.drawable.title_share);
        head_layout_right_img.setPadding(DisplayUtil.dip2px(this, 13), 0, DisplayUtil.dip2px(this, 15), 0);
        head_layout_right_img.setOnClickListener(this);

        liaotian = (TextView) findViewById(R.id.liaotian);
        listView = (PullToRefreshListView) findViewById(R.id.listView);


        guanzhu_or_fensi.setOnClickListener(this);
        fans_number.setOnClickListener(this);

        // Retry from the error state shows the loader again and repeats both the profile request
        // and the list task.
        loadingLayout.setOnErrorClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                initData();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // onPostExecute always leaves the adapter null, so this branch sends page back to
                // 1. For example, page 3 with no adapter becomes 1, not 4.
                ListAdapter adapter = refreshView.getRefreshableView().getAdapter();
                if (adapter == null) {
                    page = 1;
                } else {
                    page++;
                }
                initData();

            }
        });


        // First load, also reached by retry and by both pull directions.
        initData();
        // The new screen slides in from the right while the previous one stays still.
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    /**
     * Holds only the latest list task. Each initData replaces it, so onDestroy cancels only that
     * last one.
     */
    private MyTask myTask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myTask != null && !myTask.isCancelled()) {
            // Passing true lets the task's thread be interrupted if doInBackground is still
            // running.
            myTask.cancel(true);
        }
    }

    /**
     * Starts the profile request and a new list task side by side. Their results arrive
     * independently, the profile through refresh and the lists in MyTask.
     */
    void initData() {
        LinkedHashMap<String, String> map = getHttpDataMap();
        map.put("userId", userId);

        // 个人中心---个人资料 接口
        getHttpData(map, 72, false);

        myTask = new MyTask();
        myTask.execute();
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        closeDialog();
        // param[0] is the request code, compared as a boxed Integer; param[1] is the parsed
        // response for that code.
        if (param[0].equals(74)) {
            closeDialog();// 加关注、取消关注
            StatusInfo statusInfo = (StatusInfo) param[1];
            if (statusInfo.getStatus().equals("1")) {

                // Flips the local flag without reloading the profile, so "0" becomes "1" (" 已关注")
                // and any other value becomes "0" (" 加关注"). Text, selected state and toast all
                // follow the new value.
                arrUserinfo.setFollowed(arrUserinfo.getFollowed().equals("0") ? "1" : "0");
                followimage.setText(arrUserinfo.getFollowed().equals("1") ? " 已关注" : " 加关注");
                followimage.setSelected(arrUserinfo.getFollowed().equals("1") ? true : false);
                showToast(arrUserinfo.getFollowed().equals("1") ? " 关注成功" : " 取消关注成功");
                isAction = true;
            } else {
                showToast(statusInfo.getErrmsg());
            }

        } else if (param[0].equals(72)) {
            // A null profile, or one whose status is not "1", shows the empty state instead.
            arrUserinfo = (OtherUserInfo) param[1];
            if (arrUserinfo != null && arrUserinfo.getStatus().equals("1")) {
                loadingLayout.showContent();
                ((TextView) findViewById(R.id.tv_rss_name)).setText(arrUserinfo.getNickname());
                ((TextView) findViewById(R.id.guanzhu_or_fensi)).setText("关注  " + arrUserinfo.getFollow_num());
                fans_number.setText("粉丝  " + arrUserinfo.getFans_list());
                GildeImageLoader.loadUserIcon(this, iv_head, arrUserinfo.getUsericon());
                ((TextView) findViewById(R.id.tv_rss_desc)).setText(arrUserinfo.getDescription());
                ((TextView) findViewById(R.id.herearticlecount)).setText(arrUserinfo.getArticleCount());
                ((TextView) findViewById(R.id.hereacount)).setText(arrUserinfo.getAnswerCount());
                ((TextView) findViewById(R.id.hereqcount)).setText(arrUserinfo.getQuestionCount());

                followimage.setSelected(
                        arrUserinfo.getFollowed().equals("1") ? true : false);
                followimage.setText(
                        arrUserinfo.getFollowed().equals("1") ? " 已关注" : " 加关注");
                // Follow and chat clicks are wired only here, after a profile with status 1 has
                // been stored. Every reload registers the same listener again.
                click();
                type = 0;
            } else {
                loadingLayout.showEmpty();
            }
        }
    }

    void click() {
        findViewById(R.id.herearticle).setOnClickListener(this);
        findViewById(R.id.herea).setOnClickListener(this);
        findViewById(R.id.hereq).setOnClickListener(this);

        followimage.setOnClickListener(this);
        liaotian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guanzhu_or_fensi://跳转到关注列表页
                Intent guanzhuIntent = new Intent(this, FollowActivity.class);
                startActivity(guanzhuIntent);
                break;
            case R.id.fans_number://跳转到粉丝列表页
                Intent fensiIntent = new Intent(this, FansActivity.class);
                startActivity(fensiIntent);
                break;
            case R.id.herearticle://文章
                // Each tab click sets type, calls onPostExecute directly on the UI thread to clear
                // the list and end the refresh, then highlights one tab. 0xffe93c4f is opaque;
                // 0x90555555 is a translucent gray.
                type = 0;
                if (myTask != null)
                    myTask.onPostExecute(null);
                mTvTab1.setTextColor(0xffe93c4f);
                mTvTab2.setTextColor(0x90555555);
                mTvTab3.setTextColor(0x90555555);
                break;
            case R.id.hereq://问题
                // The question tab highlights mTvTab2, and the answer tab below highlights
                // mTvTab3.
                type = 2;
                if (myTask != null)
                    myTask.onPostExecute(null);
                mTvTab1.setTextColor(0x90555555);
                mTvTab2.setTextColor(0xffe93c4f);
                mTvTab3.setTextColor(0x90555555);
                break;
            case R.id.herea://回答
                type = 1;
                if (myTask != null)
                    myTask.onPostExecute(null);
                mTvTab1.setTextColor(0x90555555);
                mTvTab2.setTextColor(0x90555555);
                mTvTab3.setTextColor(0xffe93c4f);
                break;
            case R.id.followimage://加关注或已关注
                // Stops the current user from following their own profile by comparing this page's
                // id with the logged-in id.
                if (userId.equals(getCurrentUser().getId())) {
                    showToast("您不能关注自己");
                    return;
                }
                LinkedHashMap<String, String> map74 = getHttpDataMap();
                map74.put("userId", userId);
                // Sends the current followed flag under "cancel". Once the server returns status
                // 1, refresh for code 74 flips the flag locally.
                map74.put("cancel", arrUserinfo.getFollowed());
                getHttpData(map74, 74);
                break;
            case R.id.liaotian://跳转到私信页
                if (userId != null) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // The chat screen receives the profile's hx_name under the "userId" key, not
                    // the profile id.
                    intent.putExtra("userId", arrUserinfo.getHx_name());
                    startActivity(intent);

                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Result code 18 tells the caller that the follow state changed while this screen was
        // open.
        if (isAction)
            setResult(18);
        super.onBackPressed();
    }

    /**
     * Fetches the three lists for the current page off the UI thread. Each call has its own try,
     * so one failure is logged and the other two still run. Results stay in the task's fields.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {

        private ArticleAndTypeInfo userArticle;
        private AsksInfo userQuestion;
        private AnswersInfo userAnswer;

        @Override
        protected Void doInBackground(Void... params) {
            YiliaotoutiaoApi service = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
            Map<String, String> map = RetrofitUtils.getPublicParams();
            try {
                userArticle = service.getUserArticle(map, page);
            } catch (Exception e) {
                Logger.e(e, "getUserArticle");
            }
            try {
                userQuestion = service.getUserQuestion(map, page);
            } catch (Exception e) {
                Logger.e(e, "getUserQuestion");
            }
            try {
                userAnswer = service.getUserAnswer(map, page);
            } catch (Exception e) {
                Logger.e(e, "getUserAnswer");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Leaving the adapter null is what makes the next pull-up request page 1.
            listView.setAdapter(null);
            listView.onRefreshComplete();
        }
    }
}
