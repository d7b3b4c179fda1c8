package com.belnenia.yltt.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.NotifycationUtil;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.entity.ArticleAndTypeInfo;
import com.belnenia.yltt.entity.ArticleInfo;
import com.belnenia.yltt.entity.AskAndTypeInfo;
import com.belnenia.yltt.entity.AskClassInfoNet;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.DiscoverInfos;
import com.belnenia.yltt.entity.OtherUserInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.fragment.AboutMeFragment;
import com.belnenia.yltt.fragment.DiscoverFragment;
import com.belnenia.yltt.fragment.HomeFragment;
import com.belnenia.yltt.fragment.NewsFragment;
import com.belnenia.yltt.fragment.QAFragment;
import com.belnenia.yltt.fragment.QAListFragment;
import com.belnenia.yltt.fragment.SubScriptionFragment;
import com.belnenia.yltt.service.DbService;
import com.belnenia.yltt.service.task.BaseHttpAsyncTask;
import com.belnenia.yltt.service.task.GetBaseInfoTask;
import com.belnenia.yltt.service.task.GetInitializeTask;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UmengUpdateAgent.update(mContext);
        initView();
        initRegisterBordCast();
        initWebOpenMethod();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);

        connectionListener = new MyConnectionListener();
        EMClient.getInstance().addConnectionListener(connectionListener);
        emMessageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                updateMessageCount();
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {
                updateMessageCount();
            }

            @Override
            public void onMessageRead(List<EMMessage> list) {
                updateMessageCount();
            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {
                updateMessageCount();
            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {
                updateMessageCount();
            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {
                updateMessageCount();
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(emMessageListener);

        getIsBaund();

    }


    private void getIsBaund() {
        UserInfo userInfo = getCurrentUser();
        if (userInfo != null) {
            if ("0".equals(userInfo.getIsBind())) {
                Intent intent = new Intent(this, BoundTelNnmberActivity.class);
                startActivity(intent);
            }
        }
    }

    private void initWebOpenMethod() {
        final String type = SharedPrefUtils.getString(mContext, "OPEN_FROM_WEB_TYPE", null);
        final String id = SharedPrefUtils.getString(mContext, "OPEN_FROM_WEB_ID", null);
        final String askCount = SharedPrefUtils.getString(mContext, "OPEN_FROM_WEB_ASKCOUNT", null);
        if (!TextUtils.isEmpty(type)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webStartActivity(type, id, askCount);
                    SharedPrefUtils.saveString(mContext, "OPEN_FROM_WEB_TYPE", null);
                    SharedPrefUtils.saveString(mContext, "OPEN_FROM_WEB_ID", null);
                    SharedPrefUtils.saveString(mContext, "OPEN_FROM_WEB_ASKCOUNT", null);
                }
            }, 1000);
        }
    }

    private void initView() {
        mTabs = new Button[5];
        mTabs[0] = (Button) findViewById(R.id.btn_discover_list);
        mTabs[1] = (Button) findViewById(R.id.btn_qa_list);
        mTabs[2] = (Button) findViewById(R.id.btn_dynamic);
        mTabs[3] = (Button) findViewById(R.id.btn_discover);
        mTabs[4] = (Button) findViewById(R.id.btn_setting);
        mTabs[0].setSelected(true);
        mMeUnReadIcon = ((TextView) findViewById(R.id.head_layout_tv_unread));
        mMeUnReadIcon.setVisibility(View.GONE);

        homeFragment = new HomeFragment();
        qaFragment = new QAFragment();
        subScriptionFragment = new SubScriptionFragment();
        discoverFragment = new DiscoverFragment();
        aboutMeFragment = new AboutMeFragment();

        tabFragments = new Fragment[]{
                homeFragment,
                qaFragment,
                subScriptionFragment,
                discoverFragment,
                aboutMeFragment
        };

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, homeFragment)
                .add(R.id.fragment_container, qaFragment)
                .add(R.id.fragment_container, subScriptionFragment)
                .add(R.id.fragment_container, discoverFragment)
                .add(R.id.fragment_container, aboutMeFragment)
                .hide(aboutMeFragment)
                .hide(qaFragment)
                .hide(discoverFragment)
                .hide(subScriptionFragment)
                .show(homeFragment).commit();
        new GetInitializeTask().execute();
    }

    boolean hasUnReadMessage() {
        boolean ret = false;
        if (getCurrentUser() != null) {
            int unreadMsgCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
            ret = (unreadMsgCount > 0 || DbService.getInstance().hasUnReadMessage());
        }
        return ret;
    }

    private void updateMessageCount() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final boolean hasUnReadMessage = hasUnReadMessage();
                if (mMeUnReadIcon != null) {
                    mMeUnReadIcon.setVisibility(hasUnReadMessage ? View.VISIBLE : View.GONE);
                }
                if (aboutMeFragment != null) {
                    aboutMeFragment.setMessageUnReadIconVisiablity(hasUnReadMessage);
                }
                if (homeFragment != null) {
                    homeFragment.setMessageUnReadIconVisiablity(hasUnReadMessage);
                }
            }
        });
    }

    private void initRegisterBordCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ylh.login_success");
        filter.addAction("com.ylh.logout_success");
        filter.addAction("com.belnenia.receiver.message");
        filter.addAction("com.belnenia.receiver.message.has.read");
        filter.addAction("com.ylh.articalcomment_success");
        filter.addAction("action_user_name_changed");
        filter.addAction("com.change.userinfo.for.aboutme");
        filter.addAction("com.change.userPic.for.aboutme");
        filter.addAction("action_user_intor_changed");
        filter.addAction("com.ylh.add_RssSucess");
        filter.addAction("com.ylh.article_delete_collection_success");
        filter.addAction("com.ylh.article_post_success");
        filter.addAction("auth_me");
        filter.addAction("com.change.iath.for.aboutme");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.ylh.add_RssSucess")) {
                    if (subScriptionFragment != null) {
                        subScriptionFragment.httpArticle(1);
                    }
                } else if (action.equals("com.ylh.login_success")) {
                    if (subScriptionFragment != null) {
                        subScriptionFragment.httpArticle(1);
                    }
                    if (homeFragment != null) {
                        homeFragment.refushTabData();
                    }
                    if (aboutMeFragment != null) {
                        aboutMeFragment.setUserLoginView();
                    }
                } else if (intent.getAction().equals("com.ylh.articalcomment_success")) {
                    if (homeFragment != null) {
                        for (Map.Entry<String, ArrayList> entry : fragmentArticles.entrySet()) {
                            for (Object o : entry.getValue()) {
                                ArticleInfo articleInfo = (ArticleInfo) o;
                                String articalid = intent.getStringExtra("articalid");
                                if (articleInfo.getId().equals(articalid)) {
                                    int mReviewCount = Integer.parseInt(articleInfo.getReviewCount()) + 1;
                                    articleInfo.setReviewCount("" + mReviewCount);
                                    LogUtil.e(mReviewCount + "----------------------------");
                                }
                            }
                        }
                    }
                } else if (action.equals("com.ylh.logout_success")) {
                    if (subScriptionFragment != null && fragmentArticles != null && fragmentArticles.size() != 0) {
                        subScriptionFragment.fragmentArticles.clear();
                        subScriptionFragment.adapter.notifyDataSetChanged();
                        subScriptionFragment.subScriptionEmptyView.setVisibility(View.VISIBLE);
                    }
                    if (homeFragment != null) {
                        homeFragment.refushTabData();
                    }
                    aboutMeFragment.receiverLoginOut();
                } else if (action.equals("com.belnenia.receiver.message")) {
                    updateMessageCount();
                } else if (action.equals("com.belnenia.receiver.message.has.read")) {
                    updateMessageCount();
                } else if ("action_user_name_changed".equals(action)) {
                    aboutMeFragment.receiverChangeUserName(intent);
                } else if ("action_user_intor_changed".equals(action)) {
                    aboutMeFragment.receiverChangeIUserInfo();
                } else if (action.equals("com.change.userinfo.for.aboutme")) {
                    // registered, but nothing is done for this action
                } else if (action.equals("com.change.userPic.for.aboutme")) {
                    aboutMeFragment.receiverChangUserPic(intent);
                } else if (action.equals("com.change.iath.for.aboutme")) {
                    aboutMeFragment.receiverChangUserPic(intent);
                } else if (action.equals("auth_me")) {
                    aboutMeFragment.receiverChangeUserAuth(intent);
                } else if (intent.getAction().equals("com.ylh.article_delete_collection_success")) {
                    if (homeFragment != null) {
                        for (Map.Entry<String, ArrayList> entry : fragmentArticles.entrySet()) {
                            for (Object o : entry.getValue()) {
                                ArticleInfo articleInfo = (ArticleInfo) o;
                                String articalid = intent.getStringExtra("articalid");
                                if (articleInfo.getId().equals(articalid)) {
                                    articleInfo.setFavorited("0");
                                }
                            }
                        }
                    }
                } else if (intent.getAction().equals("com.ylh.article_post_success")) {
                    aboutMeFragment.receiverArticalPost(intent);

                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        switch (currentTabIndex) {
            case 0:
                StatisticsConfig.doEvent(this, StatisticsConfig.MAIN_PAGE);
                break;
            default:
                break;
        }
        updateMessageCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        MobclickAgent.onKillProcess(getApplicationContext());
        if (conflictBuilder != null) {
            conflictBuilder.create().dismiss();
            conflictBuilder = null;
        }
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().removeMessageListener(emMessageListener);
    }

    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_discover_list:
                index = 0;
                StatisticsConfig.doEvent(this, StatisticsConfig.MAIN_PAGE);
                break;
            case R.id.btn_qa_list: {
                index = 1;
                StatisticsConfig.doEvent(this, StatisticsConfig.CLUB);
                break;
            }
            case R.id.btn_dynamic:
                index = 2;
                StatisticsConfig.doEvent(this, StatisticsConfig.SUBSCRIBE_PAGE);
                break;
            case R.id.btn_discover:
                index = 3;
                break;
            case R.id.btn_setting:
                index = 4;
                StatisticsConfig.doEvent(mContext, StatisticsConfig.MINE_PAGE);
                if (getCurrentUser() != null) {
                    LinkedHashMap<String, String> map = getHttpDataMap();
                    map.put("userId", getCurrentUser().getId());
                    getHttpData(map, 64, false);
                }
                break;
        }
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(tabFragments[currentTabIndex]);
            if (!tabFragments[index].isAdded()) {
                trx.add(R.id.fragment_container, tabFragments[index]);
            }
            trx.show(tabFragments[index]).commit();
        }
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }


    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        closeDialog();
        try {
            int operType = (Integer) param[0];
            switch (operType) {
                case 36: {
                    ArticleAndTypeInfo dt = (ArticleAndTypeInfo) param[1];
                    if (fragments.get(dt.getType()) != null
                            && fragments.get(dt.getType()).isPrepared) {
                        if (dt.getStatus().equals("1")) {
                            fragments
                                    .get(dt.getType())
                                    .onResultSuccess(dt.getType().equals("subscriptions") ? dt.getArrSubscription() : dt.getArrArticleInfo());
                        } else {
                            fragments.get(dt.getType()).onResultError();
                        }
                    }
                    break;
                }
                case 47: {
                    ArticleAndTypeInfo dt = (ArticleAndTypeInfo) param[1];
                    if (subScriptionFragment != null && subScriptionFragment.isPrepared) {
                        if (dt.getStatus().equals("1")) {
                            subScriptionFragment.onResultSuccess(dt.getArrSubscription());
                        } else {
                            subScriptionFragment.onResultError();
                        }
                    }
                    break;
                }
                case 64: {
                    OtherUserInfo arrUserinfo = (OtherUserInfo) param[1];
                    if (aboutMeFragment != null && aboutMeFragment.isPrepared) {
                        if (arrUserinfo.getStatus().equals("1")) {
                            aboutMeFragment.onResultSuccess(arrUserinfo);
                        }
                    }
                    break;
                }
                case 49: {
                    AskClassInfoNet dt = (AskClassInfoNet) param[1];
                    if (qaFragment != null && qaFragment.isPrepared) {
                        if (dt == null || !dt.getStatus().equals("1")) {
                            qaFragment.onResultError();
                        } else {
                            qaFragment.onResultSuccess(dt);

                        }
                    }
                    break;
                }
                case 50: {
                    AskAndTypeInfo dt = (AskAndTypeInfo) param[1];
                    if (qaFragments.get(dt.getId()) != null
                            && qaFragments.get(dt.getId()).isPrepared) {
                        if (dt.getStatus().equals("1")) {
                            qaFragments.get(dt.getId())
                                    .onResultSuccess(dt.getAskInfos());
                        } else {
                            qaFragments.get(dt.getId()).onResultError();
                        }
                    }
                    break;
                }
                case 97:
                    DiscoverInfos infos = (DiscoverInfos) param[1];
                    if (infos == null) {
                        discoverFragment.getDataFail();
                    }
                    if (discoverFragment != null) {
                        if (infos.getStatus().equals("1")) {
                            discoverFragment.bindData(infos.getDiscoverInfos());
                        } else {
                            discoverFragment.getDataFail();
                        }
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            showToast("再按一次退出程序");
            Timer tExit = null;
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    private String getSystemTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    public void showConflictDialog() {
        String time = getSystemTime();
        isConflictDialogShow = true;
        String st = "下线通知";
        Log.i("st", "st");
        if (!this.isFinishing()) {
            try {
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                conflictBuilder.setTitle(st);
                conflictBuilder.setMessage("当前账号于" + time+"在其他设备上登录。若非本人操作，请及时改密。紧急情况请拨打示例应用客服电话  400-000-0000");
                conflictBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EMClient.getInstance().logout(false);
                                new GetBaseInfoTask(new BaseHttpAsyncTask.HttpCallBack() {
                                    @Override
                                    public void onSuccess(BaseInfo dto) {
                                        Logger.i("向服务器发请求取消Jpush RegistrationId 的绑定　onSuccess");
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMsg) {
                                        Logger.i("向服务器发请求取消Jpush RegistrationId 的绑定　onError" + errorMsg);
                                    }

                                    @Override
                                    public String getProtocol() {
                                        return "/?s=Accounts/logout";
                                    }

                                    @Override
                                    public LinkedHashMap<String, String> getParams(LinkedHashMap params) {
                                        return params;
                                    }
                                }).execute();
                                DbService.getInstance().changeJpushBindStatus(false);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DbService.getInstance().clearDb();
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.belnenia.receiver.message.has.read"));
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("auth_me"));
                                        NotifycationUtil.getInstance().initNotifyCount();
                                        Intent it;
                                        it = new Intent("com.ylh.logout_success");
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);

                                    }
                                }, 100);
                            }
                        });
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
                isConflict = true;
            } catch (Exception e) {
            }
        }
    }

    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == 207) {
                    } else if (error == 206) {
                        showConflictDialog();
                    }
                }

            });

        }
    }

    public Fragment[] tabFragments;

    private boolean isConflictDialogShow;
    private boolean isConflict;
    private BroadcastReceiver receiver;
    private static Boolean isExit = false;
    private int currentTabIndex;
    private int index;
    private Button[] mTabs;
    private TextView mMeUnReadIcon;
    private AlertDialog.Builder conflictBuilder;
    private MyConnectionListener connectionListener;
    private EMMessageListener emMessageListener;

    public HomeFragment homeFragment;
    public SubScriptionFragment subScriptionFragment;
    private DiscoverFragment discoverFragment;
    public AboutMeFragment aboutMeFragment;

    public HashMap<String, ArrayList> fragmentArticles = new HashMap<>();
    public HashMap<String, NewsFragment> fragments = new HashMap<>();
    public HashMap<String, Integer> fragmentsStatus = new HashMap<>();

    public QAFragment qaFragment;
    public HashMap<String, ArrayList> fragmentQA = new HashMap<>();
    public HashMap<String, QAListFragment> qaFragments = new HashMap<>();


}
