/*
 * Drives the "mine" tab header and its entry points. onCreateView binds the views and shows the
 * locally stored user and the pending unread flag. httpUserInfo asks MainActivity to run task 64,
 * and MainActivity hands the reply to onResultSuccess. That method fills in counts and
 * authentication state, and writes the state back to the stored user. The receiver methods are
 * called from outside on login, logout and profile changes, and redraw only once isPrepared is
 * set. onClick opens the matching screen, with most entries behind the login check.
 */
package com.belnenia.yltt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.AboutMeArticalActivity;
import com.belnenia.yltt.activity.AboutMeCollectionActivity;
import com.belnenia.yltt.activity.AboutMeDraftActivity;
import com.belnenia.yltt.activity.AboutMeFollowActivity;
import com.belnenia.yltt.activity.AboutSettingActivity;
import com.belnenia.yltt.activity.AutnenticationFailureActivity;
import com.belnenia.yltt.activity.CertifiedSuccessfulActivity;
import com.belnenia.yltt.activity.InvitionWebView;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.MessageCenterActivity;
import com.belnenia.yltt.activity.MyJiFenMallActivity;
import com.belnenia.yltt.activity.QAMyAnswerActivity;
import com.belnenia.yltt.activity.QAMyQActivity;
import com.belnenia.yltt.activity.RenZhengActivity;
import com.belnenia.yltt.activity.ShenHeZhuangTaiActivity;
import com.belnenia.yltt.activity.UserDetailActivity;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.entity.OtherUserInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DbService;

import java.util.LinkedHashMap;

/**
 * 我的：登录状态与个人信息头部、计数（任务 64 的结果），以及各个“我的”页面的入口
 */
public class AboutMeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Indexed by the authentication code, so codes 0 to 3 select these labels in order; for
     * example, 3 shows "审核中".
     */
    private static final String[] AUTH_STATE = {"未认证", "已认证", "认证失败", "审核中"};
    private MainActivity act;
    private ImageView mHeadImg;
    private TextView mName, mDesc, mArticleCount, mQuestionCount, mAnswerCount, mAuthState;
    private View mUnReadIcon;
    /**
     * Remembers the unread flag even before the view exists, so onCreateView can apply it.
     */
    private boolean hasUnRead;
    /**
     * Last code passed to setAuth; onClick uses it to choose the authentication screen.
     */
    private int mAuth;
    /**
     * Server profile from the last task 64 reply. It is null when logged out or not yet loaded,
     * which blocks the invite entry.
     */
    private OtherUserInfo mUserInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity, or this cast fails. act is used for requests, toasts and
        // the login check.
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_me, container, false);
        mHeadImg = (ImageView) view.findViewById(R.id.iv_head);
        mName = (TextView) view.findViewById(R.id.tv_name);
        mDesc = (TextView) view.findViewById(R.id.tv_desc);
        mArticleCount = (TextView) view.findViewById(R.id.tv_article_count);
        mQuestionCount = (TextView) view.findViewById(R.id.tv_question_count);
        mAnswerCount = (TextView) view.findViewById(R.id.tv_answer_count);
        mAuthState = (TextView) view.findViewById(R.id.tv_auth_state);
        mUnReadIcon = view.findViewById(R.id.tv_unread);
        // Every view in this list routes to onClick, which branches on the id.
        int[] ids = {R.id.ll_user, R.id.tv_article_count, R.id.tv_question_count, R.id.tv_answer_count,
                R.id.tv_follow, R.id.tv_collect, R.id.tv_draft, R.id.rl_message, R.id.tv_invite,
                R.id.tv_mall, R.id.rl_auth, R.id.tv_setting};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Set after all views are bound, so the receiver methods that check it can touch them.
        isPrepared = true;
        showUser();
        setMessageUnReadIconVisiablity(hasUnRead);
        return view;
    }

    /**
     * 头部显示本地保存的当前用户；未登录时显示“点击登录”
     */
    private void showUser() {
        UserInfo user = MyApplication.getCurrentUser();
        if (user == null) {
            mUserInfo = null;
            mName.setText("点击登录");
            mDesc.setText("登录后可发布文章、收藏和关注");
            mHeadImg.setImageResource(R.drawable.default_head_img);
            // The logged-out state resets counts to zero and clears mUserInfo, so an old invite
            // page is not reused.
            setCounts("0", "0", "0");
            mAuthState.setText("");
        } else {
            mName.setText(user.getNickname());
            mDesc.setText(TextUtils.isEmpty(user.getDescription()) ? "暂无介绍" : user.getDescription());
            GildeImageLoader.loadUserIcon(act, mHeadImg, user.getUsericon());
            // Counts are not taken from the local user; they are set with real values only from
            // the task 64 reply.
            setAuth(user.getIs_authentication());
        }
    }

    private void setCounts(String article, String question, String answer) {
        mArticleCount.setText(article + "\n文章");
        mQuestionCount.setText(question + "\n帖子");
        mAnswerCount.setText(answer + "\n评论");
    }

    private void setAuth(int auth) {
        mAuth = auth;
        // The bounds check keeps a code such as -1 or 4 from indexing past the array; such codes
        // show an empty label.
        mAuthState.setText(auth >= 0 && auth < AUTH_STATE.length ? AUTH_STATE[auth] : "");
    }

    /**
     * 向服务器取主页信息（任务 64），结果由 MainActivity 交给 onResultSuccess
     */
    private void httpUserInfo() {
        UserInfo user = MyApplication.getCurrentUser();
        // Nothing is sent when no user is logged in.
        if (user != null) {
            LinkedHashMap<String, String> map = act.getHttpDataMap();
            map.put("userId", user.getId());
            act.getHttpData(map, 64, false);
        }
    }

    public void onResultSuccess(OtherUserInfo info) {
        // A reply that arrives after logout is dropped, so the logged-out header stays.
        if (MyApplication.getCurrentUser() == null) {
            return;
        }
        mUserInfo = info;
        mName.setText(info.getNickname());
        mDesc.setText(TextUtils.isEmpty(info.getDescription()) ? "暂无介绍" : info.getDescription());
        GildeImageLoader.loadUserIcon(act, mHeadImg, info.getUsericon());
        setCounts(info.getArticleCount(), info.getQuestionCount(), info.getAnswerCount());
        setAuth(info.getIs_authentication());
        // Only the authentication state is copied into the stored user and persisted with
        // updateUserDto. Name, description and icon from the reply are shown but not saved.
        UserInfo user = MyApplication.getCurrentUser();
        user.setIs_authentication(info.getIs_authentication());
        DbService.getInstance().updateUserDto(user);
    }

    /**
     * Redraws from the local user, then fetches the server profile for the counts.
     */
    public void setUserLoginView() {
        if (isPrepared) {
            showUser();
            httpUserInfo();
        }
    }

    public void receiverLoginOut() {
        if (isPrepared) {
            showUser();
        }
    }

    public void receiverChangeUserName(Intent intent) {
        // Only a non-null "content" extra replaces the shown name.
        if (isPrepared && intent.getStringExtra("content") != null) {
            mName.setText(intent.getStringExtra("content"));
        }
    }

    public void receiverChangeIUserInfo() {
        if (isPrepared) {
            showUser();
        }
    }

    public void receiverChangUserPic(Intent intent) {
        if (isPrepared && intent.getStringExtra("userPic") != null) {
            GildeImageLoader.loadUserIcon(act, mHeadImg, intent.getStringExtra("userPic"));
        }
    }

    public void receiverChangeUserAuth(Intent intent) {
        if (isPrepared) {
            showUser();
        }
    }

    public void receiverArticalPost(Intent intent) {
        if (isPrepared) {
            httpUserInfo();
        }
    }

    /**
     * Can be called before the view exists: the flag is stored, and the null check skips the view
     * until onCreateView applies it.
     */
    public void setMessageUnReadIconVisiablity(boolean visiable) {
        hasUnRead = visiable;
        if (mUnReadIcon != null) {
            mUnReadIcon.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Settings opens without the login check.
        if (v.getId() == R.id.tv_setting) {
            startActivity(new Intent(act, AboutSettingActivity.class));
            return;
        }
        if (v.getId() == R.id.ll_user) {
            // The header tap is counted before the login check, so it is recorded even when
            // actionNeedLogin stops the navigation.
            StatisticsConfig.doEvent(act, StatisticsConfig.MINE_LOG);
        }
        // When actionNeedLogin returns true, no screen is opened here.
        if (act.actionNeedLogin()) {
            return;
        }
        Intent it = null;
        switch (v.getId()) {
            case R.id.ll_user:
                it = new Intent(act, UserDetailActivity.class);
                break;
            case R.id.tv_article_count:
                StatisticsConfig.doEvent(act, StatisticsConfig.MINE_MYARTICLE);
                it = new Intent(act, AboutMeArticalActivity.class);
                it.putExtra("userId", "");
                it.putExtra("isme", true);
                break;
            case R.id.tv_question_count:
                StatisticsConfig.doEvent(act, StatisticsConfig.MINE_MYPOST);
                it = new Intent(act, QAMyQActivity.class);
                it.putExtra("isme", true);
                break;
            case R.id.tv_answer_count:
                StatisticsConfig.doEvent(act, StatisticsConfig.MINE_MYCOMMENT);
                it = new Intent(act, QAMyAnswerActivity.class);
                break;
            case R.id.tv_follow:
                it = new Intent(act, AboutMeFollowActivity.class);
                break;
            case R.id.tv_collect:
                StatisticsConfig.doEvent(act, StatisticsConfig.MINE_LIKE);
                it = new Intent(act, AboutMeCollectionActivity.class);
                break;
            case R.id.tv_draft:
                StatisticsConfig.doEvent(act, StatisticsConfig.MINE_DRAFT);
                it = new Intent(act, AboutMeDraftActivity.class);
                break;
            case R.id.rl_message:
                StatisticsConfig.doEvent(act, StatisticsConfig.MINE_MESSAGE);
                it = new Intent(act, MessageCenterActivity.class);
                break;
            case R.id.tv_invite:
                StatisticsConfig.doEvent(act, StatisticsConfig.MINE_INVITE);
                // Without a loaded invite page, the tap triggers a new task 64 request and
                // returns. A later tap works once onResultSuccess has stored a page.
                if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getInvite_page())) {
                    act.showToast("正在获取邀请页面，请稍后再试");
                    httpUserInfo();
                    return;
                }
                it = new Intent(act, InvitionWebView.class);
                it.putExtra("title", "邀请好友");
                it.putExtra("url", mUserInfo.getInvite_page());
                break;
            case R.id.tv_mall:
                StatisticsConfig.doEvent(act, StatisticsConfig.MINE_POINTSSHOP);
                it = new Intent(act, MyJiFenMallActivity.class);
                break;
            case R.id.rl_auth:
                StatisticsConfig.doEvent(act, StatisticsConfig.MINE_AUTHENTICATION);
                // mAuth holds the last code given to setAuth, so before the first reply it
                // reflects the locally stored user. A code of 0, or one outside 1 to 3, falls
                // through to RenZhengActivity.
                if (mAuth == 1) {
                    it = new Intent(act, CertifiedSuccessfulActivity.class);
                } else if (mAuth == 2) {
                    it = new Intent(act, AutnenticationFailureActivity.class);
                    it.putExtra("type", 0);
                } else if (mAuth == 3) {
                    it = new Intent(act, ShenHeZhuangTaiActivity.class);
                } else {
                    it = new Intent(act, RenZhengActivity.class);
                }
                break;
        }
        // Guards ids that no case covers, which leave it null.
        if (it != null) {
            startActivity(it);
        }
    }

    @Override
    protected void lazyLoad() {
    }
}
