/*
 * Base screen that the app's activities extend to share lifecycle bookkeeping, network requests,
 * login checks, one loading dialog, keyboard helpers and exit animations. onCreate records each
 * instance in MyApplication and in a static stack, and onDestroy removes it from both, so
 * finishAllActivity can close every live screen. getHttpData shows the loading dialog and passes
 * the parameter map and TaskId to MyApplication.getData; subclasses override the DataCallBack
 * refresh method when they need it. onBackPressed picks an exit style from the concrete activity
 * type. finish adds an exit animation, which bottomExitfinish and noAnimationFinish skip by
 * calling the superclass directly.
 */
package com.belnenia.yltt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.NotifycationUtil;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.common.view.Loadingdialog;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.receiver.MyPushReceiver;
import com.belnenia.yltt.service.DataCallBack;
import com.belnenia.yltt.service.DbService;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Stack;

public abstract class BaseActivity extends FragmentActivity implements DataCallBack {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, and onDestroy undoes both records, so the
        // stack holds only activities that have not yet been destroyed.
        MyApplication.addActivity(this);
        activityStack.add(this);
        super.onCreate(savedInstanceState);
        // mContext is the application context rather than this activity; broadcasts, notification
        // calls and the intents in webStartActivity are built with it.
        mContext = MyApplication.getContext();
    }

    public void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    public void onPause() {
        // Leaving any screen except the login screen dismisses the loading dialog, so a request
        // whose result never closes it cannot leave it stuck.
        if (!(this instanceof UserLoginActivity))
            closeDialog();
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
        activityStack.remove(this);
    }

    /**
     * 返回当前的用户实体类，可能为null
     * 方便界面获取
     */
    public UserInfo getCurrentUser() {
        return MyApplication.getCurrentUser();
    }

    /**
     * 当前是否已登录
     */
    public boolean isLogin() {
        return getCurrentUser() != null;
    }


    /**
     * 获取网络接口数据
     */
    public void getHttpData(LinkedHashMap map, int TaskId) {
        // Always shows the loading dialog, and nothing here closes it, so the caller or onPause
        // must dismiss it. The map is logged before it is handed to MyApplication.getData with
        // TaskId.
        showDialog();
        LogUtil.e(map.toString());
        MyApplication.getData(map, TaskId);
    }

    /**
     * 获取网络接口数据
     */
    public void getHttpData(LinkedHashMap map, int TaskId, boolean isShowDialog) {
        // The same path as above, but passing false sends the request with no dialog.
        if (isShowDialog) {
            showDialog();
        }
        LogUtil.e(map.toString());
        MyApplication.getData(map, TaskId);
    }

    public LinkedHashMap<String, String> getHttpDataMap() {
        return MyApplication.getHttpDataMap();
    }

    /**
     * Left empty so that a subclass overrides this DataCallBack method only when it needs it.
     */
    @Override
    public void refresh(Object... param) {

    }

    /**
     * 操作需要登录
     *
     * @return true：需要登录，false：已登录，可继续后续操作
     */
    public boolean actionNeedLogin() {
        // 如果没有登录，提示并跳转到登录界面
        if (getCurrentUser() == null) {
            // A true return tells the caller to stop. Login is started without a request code, so
            // no result comes back here.
            showToast("您还未登录，请登录");
            Intent it = new Intent(this, UserLoginActivity.class);
            startActivity(it);
            return true;
        }
        return false;
    }

    /**
     * 操作需要登录，不提示
     *
     * @return true：需要登录，false：已登录，可继续后续操作
     */
    public boolean actionNeedLoginNoToast() {
        // 如果没有登录，跳转到登录界面
        if (getCurrentUser() == null) {
            Intent it = new Intent(this, UserLoginActivity.class);
            startActivity(it);
            return true;
        }
        return false;
    }

    /**
     * 操作需要登录
     *
     * @return true：需要登录，false：已登录，可继续后续操作
     */
    public boolean actionNeedLoginForDialog(final int requestCode) {
        // 如果没有登录，弹框提示并跳转到登录界面
        if (getCurrentUser() == null) {
            // Here login starts only after the user confirms in the dialog, and it uses
            // startActivityForResult with requestCode so the caller can continue in
            // onActivityResult. The method still returns true at once, before the user chooses.
            AppUtils.showNoTitleDialog(this, "您还没有登录,是否登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons cast their view's tag to CommonDialog, so the dialog helper
                    // must have stored the dialog in that tag.
                    CommonDialog dialog = (CommonDialog) v.getTag();
                    dialog.dismiss();
                    Intent it = new Intent(BaseActivity.this, UserLoginActivity.class);
                    startActivityForResult(it, requestCode);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog dialog = (CommonDialog) v.getTag();
                    dialog.dismiss();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 从通知点击进入时，将消息标记为已读
     */
    protected void notifycationClickedMethod() {
        // The extra defaults to false, so a launch without it does nothing.
        boolean isNotifyIn = getIntent().getBooleanExtra("isNotifyIn", false);
        if (isNotifyIn) {
            MyPushReceiver.signMessageHasRead(mContext);
        }
    }

    /**
     * 从弹框进入时，清除通知并将未读消息标记为已读
     */
    protected void notifyArticleDialogIn() {
        boolean isDialogIn = getIntent().getBooleanExtra("isDialogIn", false);
        if (isDialogIn) {
            // Notifications are cleared first, then the stored unread messages are marked read,
            // then a local broadcast tells registered receivers that messages were read.
            NotifycationUtil.cancelAllNotify(mContext);
            DbService.getInstance().changeUnReadMessageStatus(false);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.belnenia.receiver.message.has.read"));
        }
    }

    public void showToast(int msg) {
        MyApplication.showToast(msg);

    }

    public void showToast(String msg) {
        MyApplication.showToast(msg);

    }

    /**
     * Creates one Loadingdialog per activity on first use and reuses it. The isShowing check means
     * two back-to-back requests show it only once.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new Loadingdialog(this);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shared by showDialog, closeDialog and getLoadingDialog, and null until one of them first
     * needs it.
     */
    private Loadingdialog dialog;

    protected Loadingdialog getLoadingDialog() {
        if (dialog == null) {
            dialog = new Loadingdialog(this);
        }
        return dialog;
    }


    /**
     * 输入聚焦
     */
    public void showKeyboard() {
        // Works on the whole window rather than one field. peekDecorView returns null before the
        // window is built, and then the call does nothing.
        View view = getWindow().peekDecorView();
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 弹出输入法
     */
    public void showKeyBoard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 得到InputMethodManager的实例
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.showSoftInputFromInputMethod(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hiddenKeyBoard() {
        View view = getWindow().peekDecorView();
        if (null != view) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The decor view's window token is used, so the keyboard hides whichever field has
            // focus.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    /**
     * 标题点击
     */
    public void titleClickBack(View view) {
        // The View parameter is unused; the title back button acts exactly like the hardware back
        // key.
        onBackPressed();
    }

    /**
     * 按手机返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back key press goes to onBackPressed, and false is returned for back and for every
        // other key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
        }
        return false;
    }

    /**
     * 点击手机或左上角的返回键
     */
    public void onBackPressed() {
        // The concrete type decides the exit. MainActivity runs its own double-press exit, and the
        // channel, login and search screens slide out to the bottom. DialogActivity calls
        // super.finish with no animation override, and every other screen goes through finish.
        if (this instanceof MainActivity) {
            MainActivity maina = (MainActivity) this;
            maina.exitBy2Click();
        } else if (this instanceof NewsChannelActivity) {
            bottomExitfinish();
        } else if (this instanceof UserLoginActivity) {
            bottomExitfinish();
        } else if (this instanceof SearchActivity) {
            bottomExitfinish();
        } else if (this instanceof DialogActivity) {
            super.finish();
        } else
            finish();

    }

    /**
     * finish的动画
     */
    @Override
    public void finish() {
        // overridePendingTransition follows super.finish so that it applies to this closing,
        // pairing noanim for the screen below with the exit_leftttoight animation.
        super.finish();
        overridePendingTransition(R.anim.noanim, R.anim.exit_leftttoight);

    }

    /**
     * 底端退出finish的动画
     */
    public void bottomExitfinish() {
        super.finish();
        overridePendingTransition(R.anim.noanim, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    /**
     * 无动画finish
     */
    public void noAnimationFinish() {
        super.finish();
    }

    /**
     * 是否需要弹出选择标签界面, 是返回true,否则false
     */
    public boolean goUserTag() {
        // With no logged-in user, it falls back to a user object saved in shared preferences under
        // UnLoginUser.
        UserInfo u = getCurrentUser();
        if (u == null) {
            u = SharedPrefUtils.getObj(this, "UnLoginUser", UserInfo.class);
        }
        // All three conditions must hold. For example, a stored user with isSelectTag "0" but no
        // fatherTags entry in MyApplication.hashMap returns false and opens nothing.
        if (u != null && "0".equals(u.getIsSelectTag()) && MyApplication.hashMap.get("fatherTags") != null) {
            Intent it = new Intent(this, UserTagListActivity.class);
            startActivity(it);
            return true;
        }
        return false;
    }

    // 根据类型打开文章、问题、回答或订阅详情
    protected void webStartActivity(String type, String id, String count) {
        // A missing id or type returns early, and so does an unknown type through the default
        // case.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type))
            return;
        // This intent is only a default; every case that reaches startActivity replaces it.
        Intent it = new Intent();
        switch (type) {
            case "article":
                it = new Intent(mContext, VideoDetailActivity.class);
                it.putExtra("article_id", id);
                break;
            case "qa":
                // Only the qa case records an analytics event and passes count on.
                StatisticsConfig.doEvent(this,StatisticsConfig.CLUB_POST_ARTICLE);
                it = new Intent(mContext, QAQDetailActivity.class);
                it.putExtra("ask_id", id);
                it.putExtra("ask_count", count);
                break;
            case "answer":
                it = new Intent(mContext, QAAnswerDetialActivity.class);
                it.putExtra("answerid", id);
                break;
            case "rss":
                it = new Intent(mContext, NewsRssDetailActivity.class);
                it.putExtra("id", id);
                break;
            default:
                return;
        }
        startActivity(it);
    }

    /**
     * Static, so it spans every BaseActivity in the process; onCreate pushes entries and onDestroy
     * removes them.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        // The size is read once and the stack is cleared only after the loop, so finishing
        // activities does not shift the indices being walked.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();

    }

    /**
     * 退出应用程序
     */
    public static void AppExit() {
        // Any exception thrown while finishing is printed and swallowed, so AppExit itself never
        // throws.
        try {
            finishAllActivity();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
