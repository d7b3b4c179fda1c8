/*
 * Shows another user's profile page, chosen by the "userId" intent extra. The page has a header
 * with name, avatar, verified badge, follow and fan counts, and a three-page pager of that user's
 * articles, posts and comments. onCreate binds the views, builds the pager with placeholder "0"
 * counts, then requests the profile. When the profile returns with status "1", the header, tab
 * counts and follow button are filled and the response is kept in otherUserInfo. Follow, chat and
 * the count labels require a logged-in user, and chat and share act only once otherUserInfo has
 * been loaded.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.adapter.MyViewPagerAdapter;
import com.belnenia.yltt.common.util.DisplayUtil;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.Loadingdialog;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.OtherUserInfo;
import com.belnenia.yltt.fragment.ArticalFragment1;
import com.belnenia.yltt.fragment.QAMyAnswerFragment;
import com.belnenia.yltt.fragment.QAMyQFragment;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class QAUsercenterActivity extends AppCompatActivity implements View.OnClickListener {
    private MyViewPagerAdapter adapter;

    private ImageView head_layout_back;
    private TextView head_layout_tv;
    private ImageView head_layout_right_img;
    ImageView iv_head;
    private ImageView is_auth_imges;
    TextView tv_rss_name;
    private TextView guanzhu_or_fensi;
    TextView fans_number;
    TextView tv_rss_desc;
    TextView followimage;
    private TextView liaotian;
    /**
     * Stays null until the profile request succeeds; the follow, chat and share handlers each
     * check it before reading from it.
     */
    private OtherUserInfo otherUserInfo;
    private boolean isAction = false;
    private int type;

    private String userId;
    private String cancel;
    private String id;

    @BindView(R.id.view_page)
    ViewPager myViewPageer;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_usercenter2);
        userId = getIntent().getStringExtra("userId");
        // Binding must come before initUiAndData, which uses the ViewPager and TabLayout fields
        // that the binding fills in.
        ButterKnife.bind(this);
        head_layout_back = (ImageView) findViewById(R.id.head_layout_back);
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        head_layout_tv.setText("个人主页");
        iv_head = (ImageView) findViewById(R.id.iv_head);
        is_auth_imges = (ImageView) findViewById(R.id.is_auth_imges);
        tv_rss_name = (TextView) findViewById(R.id.tv_rss_name);
        guanzhu_or_fensi = (TextView) findViewById(R.id.guanzhu_or_fensi);
        fans_number = (TextView) findViewById(R.id.fans_number);
        tv_rss_desc = (TextView) findViewById(R.id.tv_rss_desc);
        followimage = (TextView) findViewById(R.id.followimage);

        liaotian = (TextView) findViewById(R.id.liaotian);
        findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
        head_layout_right_img = (ImageView) findViewById(R.id.head_layout_right_img);
        head_layout_right_img.setVisibility(View.VISIBLE);
        head_layout_right_img.setImageResource(R.drawable.title_share);
        head_layout_right_img.setPadding(DisplayUtil.dip2px(this, 13f), 0, DisplayUtil.dip2px(this, 15f), 0);
        head_layout_right_img.setOnClickListener(this);
        head_layout_back.setOnClickListener(this);
        followimage.setOnClickListener(this);
        liaotian.setOnClickListener(this);
        guanzhu_or_fensi.setOnClickListener(this);
        fans_number.setOnClickListener(this);
        // initUiAndData must run before initData because the profile callback reads adapter to
        // rewrite the tab titles.
        initUiAndData();
        initData();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void initData() {
        LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
        map.put("userId", userId);
        YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
        Map<String, String> params = RetrofitUtils.getPublicParams();
        params.put("userId", userId);
        // The callback ignores any response whose status is not "1", so the header stays empty and
        // the tabs keep their "0" titles.
        api.getHomepageInfo(params, new RetrofitUtils.ActivityCallback<OtherUserInfo>(QAUsercenterActivity.this) {
            @Override
            public void success(OtherUserInfo otherUserInfo, Response response) {
                if ("1".equals(otherUserInfo.getStatus())) {
                    QAUsercenterActivity.this.otherUserInfo = otherUserInfo;
                    tv_rss_name.setText(otherUserInfo.getNickname());
                    guanzhu_or_fensi.setText("关注  " + otherUserInfo.getFollow_num());
                    fans_number.setText("粉丝  " + otherUserInfo.getFans_list());
                    GildeImageLoader.loadUserIcon(QAUsercenterActivity.this, iv_head, otherUserInfo.getUsericon());
                    tv_rss_desc.setText(otherUserInfo.getDescription());
                    type = 0;
                    if (otherUserInfo.getIs_authentication() == 1) {
                        //已认证
                        is_auth_imges.setVisibility(View.VISIBLE);
                    } else {
                        //未认证
                        is_auth_imges.setVisibility(View.GONE);
                    }

                    // Each title is a count, a newline and a label, so an article count of 12
                    // gives the two-line tab "12\n文章". The list is rewritten in place, and
                    // notifyDataSetChanged lets the TabLayout, which was set up with this pager,
                    // rebuild its tabs from the new titles.
                    List<String> titles = adapter.getFragmentTitles();
                    titles.clear();
                    titles.add(otherUserInfo.getArticleCount() + "\n文章");
                    titles.add(otherUserInfo.getQuestionCount() + "\n帖子");
                    titles.add(otherUserInfo.getAnswerCount() + "\n评论");
                    // A getFollowed value of "1" means the viewer already follows this user; the
                    // selected state set here is what the follow click later reads to decide
                    // between following and unfollowing.
                    if (otherUserInfo.getFollowed().equals("1")) {
                        followimage.setSelected(true);
                        followimage.setText("已关注");
                    } else {
                        followimage.setSelected(false);
                        followimage.setText("加关注");
                    }
                    type = 0;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initUiAndData() {
        adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        // One Bundle carrying userId is passed as the arguments of all three fragments, so each
        // page loads content for the same user.
        ArticalFragment1 articalFragment1 = new ArticalFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        articalFragment1.setArguments(bundle);
        adapter.addFragment(articalFragment1, "0\n文章");
        QAMyQFragment qaMyQFragment = new QAMyQFragment();
        qaMyQFragment.setArguments(bundle);
        adapter.addFragment(qaMyQFragment, "0\n帖子");
        QAMyAnswerFragment qaMyAnswerFragment = new QAMyAnswerFragment();
        qaMyAnswerFragment.setArguments(bundle);
        adapter.addFragment(qaMyAnswerFragment,"0\n评论");
        // A limit of 3 with only three pages keeps every page's fragment alive, so switching tabs
        // does not recreate them.
        myViewPageer.setOffscreenPageLimit(3);
        myViewPageer.setAdapter(adapter);

        // These placeholder tabs do not survive: setupWithViewPager removes existing tabs and
        // rebuilds them from the adapter's titles, such as "0\n文章".
        tab_layout.addTab(tab_layout.newTab().setText("one_"));
        tab_layout.addTab(tab_layout.newTab().setText("two_"));
        tab_layout.addTab(tab_layout.newTab().setText("three_"));
        tab_layout.setupWithViewPager(myViewPageer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_layout_back:
                finish();
                break;
            case R.id.guanzhu_or_fensi:
                // Every branch except back and share starts with actionNeedLogin, which opens the
                // login screen and skips the action when nobody is logged in.
                if (!actionNeedLogin()) {
                    Intent intent = new Intent(QAUsercenterActivity.this, UserCenterFollowActivity.class);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }
                break;
            case R.id.fans_number:
                if (!actionNeedLogin()) {
                    Intent intent = new Intent(QAUsercenterActivity.this, FansActivity.class);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }
                break;
            case R.id.followimage:
                if (!actionNeedLogin()) {
                    if (userId != null) {
                        // Comparing with the current user's id blocks following oneself;
                        // getCurrentUser is non-null here because actionNeedLogin has just
                        // returned false.
                        if (userId.equals(MyApplication.getCurrentUser().getId())) {
                            showToast("您不能自己关注自己");
                        } else {
                            // The request cancels when the button currently shows followed:
                            // selected gives cancel "1" (unfollow), and unselected gives "0"
                            // (follow).
                            if (followimage.isSelected()) {
                                StatisticsConfig.doEvent(this, StatisticsConfig.USERPAGE_FOLLOW);
                                cancel = "1";
                            } else {
                                StatisticsConfig.doEvent(this, StatisticsConfig.USERPAGE_NOFOLLOW);
                                cancel = "0";
                            }
                            RetrofitUtils.createApi(YiliaotoutiaoApi.class).follow(RetrofitUtils.getPublicParams(), userId, cancel, new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
                                @Override
                                public void success(BaseInfo baseInfo, Response response) {
                                    if (baseInfo.getStatus().equals("1")) {
                                        // If the profile never loaded, the button's own selected
                                        // state is toggled instead of the model; for example,
                                        // selected true becomes false and the text switches to
                                        // 加关注.
                                        if (otherUserInfo == null) {
                                            followimage.setSelected(!followimage.isSelected());
                                            followimage.setText(followimage.isSelected() ? " 已关注" : " 加关注");
                                            showToast(followimage.isSelected() ? " 关注成功" : " 取消关注成功");
                                            return;
                                        }
                                        // Otherwise the model decides: followed "1" flips to "0",
                                        // and the text, selected state and toast are all derived
                                        // from the new value, so they stay in agreement.
                                        otherUserInfo.setFollowed(otherUserInfo.getFollowed().equals("0") ? "1" : "0");
                                        followimage.setText(otherUserInfo.getFollowed().equals("1") ? " 已关注" : " 加关注");
                                        followimage.setSelected(otherUserInfo.getFollowed().equals("1"));
                                        showToast(otherUserInfo.getFollowed().equals("1") ? " 关注成功" : " 取消关注成功");
                                    } else {
                                        showToast(baseInfo.getErrmsg());
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    showToast("网络错误");
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.liaotian:
                if (!actionNeedLogin()) {
                    if (userId != null) {
                        if (userId.equals(MyApplication.getCurrentUser().getId())) {
                            showToast("您不能自己和自己聊天");
                        } else if (otherUserInfo != null) {
                            StatisticsConfig.doEvent(this, StatisticsConfig.USERPAGE_CHAT);
                            Intent intent = new Intent(this, ChatActivity.class);
                            intent.putExtra("own_id", MyApplication.getCurrentUser().getId());
                            intent.putExtra("friend_id", otherUserInfo.getId());
                            // The "userId" extra here carries getHx_name, not the page's userId
                            // field, while friend_id carries the profile's id.
                            intent.putExtra("userId", otherUserInfo.getHx_name());
                            intent.putExtra("userName", otherUserInfo.getNickname());
                            intent.putExtra("content", "");
                            intent.putExtra("time", "");
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.head_layout_right_img:
                // Share takes its url, subject, intro and icon from the profile, so it does
                // nothing until the profile has loaded.
                if (otherUserInfo != null) {
                    ShareUtil.shareStudyUrl(this, otherUserInfo.getShareUrl(),
                            otherUserInfo.getShareSubject(), otherUserInfo.getShareIntro(),
                            otherUserInfo.getShareIcon(), id, "2");
                }
                break;
        }
    }

    //actionNeedLogin{只要用户没有登录就弹出登录注册界面，并返回true}
    public boolean actionNeedLogin() {
        if (MyApplication.getCurrentUser() == null) {
            showToast("您还未登录，请登录");
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }

    public void showToast(int text) {
        MyApplication.showToast(text);
    }

    public void showToast(String text) {
        MyApplication.showToast(text);
    }

    private Loadingdialog dialog;

    /**
     * Optionally shows the loading dialog, logs the request map, then hands the map and TaskId to
     * MyApplication.getData.
     */
    public void getHttpData(LinkedHashMap map, int TaskId,
                            boolean isShowDialog) {
        if (isShowDialog) {
            showDialog();
        }
        LogUtil.e(map.toString());
        MyApplication.getData(map, TaskId);
    }

    /**
     * A single dialog is created lazily and reused; show is skipped when it is already visible.
     */
    public void showDialog() {
        if (null == dialog) {
            dialog = new Loadingdialog(this);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Creates the shared dialog if needed but does not show it.
     */
    protected Loadingdialog getLoadingDialog() {
        if (null == dialog) {
            dialog = new Loadingdialog(this);
        }
        return dialog;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
