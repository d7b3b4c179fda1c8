/*
 * Runs sign-in for the app, either with phone and password or with QQ or WeChat through the Umeng
 * share SDK, and feeds every network result into refresh by operation code. A third-party login
 * first runs OAuth with an auth listener. That listener then requests the profile with an info
 * listener, which stores the nickname, avatar, openid and sex in fields and calls toThirdLogin
 * (code 5). Phone login sends code 6. On success, refresh saves the user, logs into the Hyphenate
 * chat client and exchanges the not-logged-in token for the new one (code 88). It then calls
 * initUserData, which loads channels and, on success, binds push, fetches messages, broadcasts
 * login success and leaves the screen. loginType and userInfo carry state from refresh into
 * initUserData.
 */
package com.belnenia.yltt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.MD5;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.entity.AccountStatus;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DbService;
import com.belnenia.yltt.service.task.GetChannelTask;
import com.belnenia.yltt.service.task.GetMessageInfosTask;
import com.belnenia.yltt.service.task.PushRegistrationIdTask;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户登录界面
 *
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPassword;
    private Button loginBtn;
    private RelativeLayout pLayout;
    private TextView mTvForgotPwd;
    private EditText phoneEt;

    private TextView mTvTitle;
    private ImageView head_layout_back;
    private ImageView mQQLogin, mWXLogin;
    /**
     * Values sent in the "type" field of the third-party login request: 0 for QQ, 1 for WeChat.
     */
    private static final int TYPE_QQ_LOGIN = 0;
    private static final int TYPE_WX_LOGIN = 1;
    /**
     * These four codes choose the step in LoginUMAuthListener.onComplete, so one listener class
     * handles both the auth step and the profile step for each platform.
     */
    private static final int UMLOGIN_QQ_AUTH = 1;
    private static final int UMLOGIN_WX_AUTH = 0;
    private static final int UMLOGIN_QQ_INFO = 3;
    private static final int UMLOGIN_WX_INFO = 2;
    /**
     * Holds 5 (third-party) or 6 (phone) from refresh; initUserData reads it to decide whether to
     * open the phone-binding page.
     */
    private  int loginType;
    private UMShareAPI mShareAPI;
    private SHARE_MEDIA mQQPlatForm;
    private SHARE_MEDIA mWXPlatForm;
    private LoginUMAuthListener mQQAuthListener;
    private LoginUMAuthListener mWXAuthListener;
    private LoginUMAuthListener mQQInfoListener;
    private LoginUMAuthListener mWXInfoListener;
    /**
     * Set by the profile callbacks and read by toThirdLogin; the nickname is also passed to the
     * binding page.
     */
    public String mThirdHeadImage;
    private String mThirdNickName;
    public String mOpenId;
    private String  mSex;
    private TextView mTitleTvRight;
    private String phone;
    private AlertDialog.Builder conflictBuilder;
    /**
     * Kept from the login response so initUserData can check getIsBind after the asynchronous
     * channel task finishes.
     */
    private UserInfo userInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login_main);
        initView();
        overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom,R.anim.noanim);
    }

    /**初始化视图**/
    private void initView() {
        //主标题模块
        mTvTitle = (TextView) findViewById(R.id.head_layout_tv);
        mTvTitle.setText("登录");
        RelativeLayout headLayoutRight = ((RelativeLayout) findViewById(R.id.head_layout_right));
        headLayoutRight.setVisibility(View.VISIBLE);
        mTitleTvRight = (TextView) findViewById(R.id.head_layout_right_tv);
        mTitleTvRight.setText("注册");
        mTitleTvRight.setVisibility(View.VISIBLE);
        headLayoutRight.setOnClickListener(this);
        pLayout=(RelativeLayout)findViewById(R.id.user_login_playout);
        loginBtn = (Button) findViewById(R.id.user_login_btn);
        phoneEt = (EditText)findViewById(R.id.user_login_phone_et);
        mWXLogin = (ImageView) findViewById(R.id.iv_weixin_login);
        mPassword = (EditText)findViewById(R.id.user_password_code_et);
        mQQLogin = (ImageView) findViewById(R.id.iv_qq_login);
        head_layout_back = (ImageView) findViewById(R.id.head_layout_back);
        mTvForgotPwd = (TextView) findViewById(R.id.user_forget_pwd1);
        pLayout.setOnClickListener(this);
        mTvForgotPwd.setOnClickListener(this);
        mWXLogin.setOnClickListener(this);
        mQQLogin.setOnClickListener(this);
        pLayout.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        head_layout_back.setOnClickListener(this);
        mShareAPI = UMShareAPI.get(this);
        // The four listener instances differ only in the type code given to the constructor.
        mQQAuthListener = new LoginUMAuthListener(UMLOGIN_QQ_AUTH);
        mWXAuthListener = new LoginUMAuthListener(UMLOGIN_WX_AUTH);
        mQQInfoListener = new LoginUMAuthListener(UMLOGIN_QQ_INFO);
        mWXInfoListener = new LoginUMAuthListener(UMLOGIN_WX_INFO);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_login_btn:
                /**登录**/
                goNewLogin();
                // The event is recorded whether or not the input passes validation.
                StatisticsConfig.doEvent(mContext,StatisticsConfig.MINE_LOG_PAGE_LOGIN);
                break;
            case R.id.iv_weixin_login:
                loginWeiXin();//微信登录
                StatisticsConfig.doEvent(mContext,StatisticsConfig.MINE_LOG_PAGE_WECHAT);
                break;
            case R.id.iv_qq_login:
                loginQQ();//QQ登录
                StatisticsConfig.doEvent(mContext,StatisticsConfig.MINE_LOG_PAGE_QQ);
                break;
            case R.id.user_forget_pwd1:
                /**忘记密码**/
                StatisticsConfig.doEvent(mContext,StatisticsConfig.MINE_LOG_PAGE_FORGET);
                Intent it = new Intent(mContext, UserRegAndPwdActivity.class);
                it.putExtra("source", "3");
                startActivityForResult(it, 500);
                break;
            case R.id.head_layout_right://注册
                StatisticsConfig.doEvent(mContext,StatisticsConfig.MINE_LOG_PAGE_REG);
                Intent it4 = new Intent(mContext, UserRegAndPwdActivity.class);
                it4.putExtra("source", "4");
                startActivity(it4);
                break;
            case R.id.user_login_playout://空白处收缩键盘
                hiddenKeyBoard();
                break;
            case R.id.head_layout_back:
                // The header back button starts MainActivity without finishing this screen.
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**手机号登录**/
    private void goNewLogin() {
        phone = String.valueOf(phoneEt.getText());
        String pwd=String.valueOf(mPassword.getText());
        // Checks run in order: phone empty, phone not 11 characters, password empty, password
        // outside 6 to 20 characters. The first failing check shows its toast and stops. For
        // example, a 10-digit phone gets the 11-digit message even when the password is empty.
        if (TextUtils.isEmpty(phone) || phone.length() == 0) {
            showToast("手机号码不能为空");
            phoneEt.setFocusable(true);
        } else if (phone  .length() != 11) {
            showToast("请输入正确的手机号码(11位)");
            phoneEt.setFocusable(true);
        }
        else if (TextUtils.isEmpty(pwd) || pwd.length() == 0) {
            showToast("密码不能为空");
            mPassword.setFocusable(true);
        }else if(pwd.length()<6||pwd.length()>20){
            showToast("请输入6~20位英文或数字");
            mPassword.setFocusable(true);
        }else {
            hiddenKeyBoard();
            LinkedHashMap<String, String> map = getHttpDataMap();
            map.put("mobile", phone);
            map.put("token","");
            // The password is hashed with MD5 after appending a fixed suffix, and only the hash is
            // put in the request map.
            map.put("pwd", MD5.getMD5(pwd + "YOUR_PASSWORD_SALT"));
            // Code 6 routes the response to the phone-login case in refresh.
            getHttpData(map, 6);
        }
    }


    public void hxLogin(final String hid, String hpwd) {
        // The chat login is asynchronous; on success, loading the saved conversations is posted to
        // the UI thread. A failure is only logged and does not stop the app login.
        EMClient.getInstance().login(hid, hpwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        //加载保存在本地的所有会话
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Log.i("log", "登陆聊天服务器成功！");
                    }
                });
            }
            @Override
            public void onProgress(int i, String s) {
            }
            @Override
            public void onError(int i, String s) {
                Log.d("log", "登陆聊天服务器失败！");
            }
        });
    }

    @Override
    public void refresh(Object... param) {
        try {
            // Any cast failure or other exception in the switch lands in the catch below, which
            // closes the dialog and shows a login-failed toast.
            int operType = (int) param[0];
            Object obj = param[1];
            switch (operType) {
                case 5: //第三方登录
                case 6://手机登录
                    // Phone and third-party logins share this path; only loginType records which
                    // one ran.
                    loginType = operType;
                    userInfo = (UserInfo) obj;
                    if (userInfo != null) {
                        if ("1".equals(userInfo.getStatus())) {
                            // The user and the "uid" config item are saved locally before the
                            // token exchange, so they exist even if the 88 request fails.
                            DbService.getInstance().insertUserInfo(userInfo);
                            DbService.getInstance().modifyConfigItem("uid", userInfo.getId());
                            hxLogin(userInfo.getHxName(), userInfo.getHxPassword());
                            LinkedHashMap<String, String> map = getHttpDataMap();
                            map.put("newToken", userInfo.getToken());//新的token
                            // Old token comes from the not-logged-in user stored under
                            // "UnLoginUser"; if none is stored, dto is null and the exception is
                            // handled by the catch below.
                            UserInfo dto = SharedPrefUtils.getObj(mContext, "UnLoginUser", UserInfo.class);
                            map.put("oldToken", dto.getToken());//老的token
                            getHttpData(map, 88, true);

                        } else if ("20005".equals(userInfo.getErrCode())) {
                            LogUtil.e("LogUtil:" + userInfo.getUserStatus());
                        } else {
                            closeDialog();
                            showToast(userInfo.getErrmsg());

                        }
                    } else {
                        closeDialog();
                        showToast(getString(R.string.http_no_net_tip));

                    }
                    break;
                // On status "1" the server's user replaces the stored one. Either way initUserData
                // runs, so login completes with the user saved at step 409 even when the exchange
                // fails.
                case 88:
                    closeDialog();
                    AccountStatus accountStatus = (AccountStatus) param[1];
                    if (accountStatus.getStatus().equals("1")) {
                        DbService.getInstance().updateUserDto(accountStatus.getUserInfo());
                        MyApplication.setCurrentUser(accountStatus.getUserInfo());
                        initUserData();
                    } else {
                        showToast(accountStatus.getErrmsg());
                        initUserData();
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDialog();
            showToast("登录失败");
        }
    }

    private void initUserData() {
        // Everything after a successful login waits for GetChannelTask; its error path shows the
        // failure toast instead.
        GetChannelTask c = new GetChannelTask();
        c.setSuccessListener(new GetChannelTask.SuccessListener() {
            @Override
            public void success() {
                // Push binding is attempted only while the bound flag is false; a failure writes
                // false, so the next login tries again. No attempt is made when no registration id
                // is stored.
                if (!DbService.getInstance().getIsBindJpushStatus()) {
                    /**绑定极光**/
                    String registrationId = DbService.getInstance().getJPushRegistrationId();
                    if (!TextUtils.isEmpty(registrationId)) {
                        new PushRegistrationIdTask(registrationId, new PushRegistrationIdTask.CallBack() {
                            @Override
                            public void onSuccess() {
                                LogUtil.e("registrationId !onSuccess");
                                DbService.getInstance().changeJpushBindStatus(true);
                            }

                            @Override
                            public void onFailure() {
                                LogUtil.e("registrationId !onFailure");
                                DbService.getInstance().changeJpushBindStatus(false);
                            }

                        }).execute();
                    }
                }
                // Messages are fetched and the login-success broadcast goes out before
                // onBackPressed, and the binding page is started after it.
                new GetMessageInfosTask().execute();
                Intent it = new Intent("com.ylh.login_success");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                onBackPressed();
                // Only a third-party login whose user has isBind "0" opens the phone-binding page,
                // passing the platform nickname.
                if (loginType==5 && "0".equals(userInfo.getIsBind())) { //第三方登录返回 绑定手机号码
                    Intent intent = new Intent(UserLoginActivity.this, BoundTelNnmberActivity.class);
                    intent.putExtra("mThirdNickName",mThirdNickName);
                    startActivity(intent);
                }
            }
        });
        c.setErrorListener(new GetChannelTask.ErrorListener() {
            @Override
            public void error() {
                closeDialog();
                showToast("登录失败");
            }
        });
        c.execute();
    }


    @Override
    public void onResume() {
        super.onResume();
        hiddenKeyBoard();
        // The QQ and WeChat buttons are re-enabled whenever the screen resumes, for example after
        // returning from the QQ or WeChat app.
        mQQLogin.setEnabled(true);
        mWXLogin.setEnabled(true);

        /**统计模块**/
        StatisticsConfig.doEvent(mContext,StatisticsConfig.MINE_LOG_PAGE);
    }


    private void loginQQ() {
        mQQPlatForm = SHARE_MEDIA.QQ;
        // If the QQ app is missing, a dialog is shown and no auth starts; otherwise the progress
        // dialog is shown before OAuth begins.
        if (!mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
            showSinDialog("未安装QQ");
        } else {
            showDialog();
            mShareAPI.doOauthVerify(this, mQQPlatForm, mQQAuthListener);
        }




    }

    private void loginWeiXin() {
        mWXPlatForm = SHARE_MEDIA.WEIXIN;
        // Same flow as loginQQ, but for WeChat, with the WeChat auth listener.
        if (!mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            showSinDialog("未安装微信");
        } else {
            showDialog();
            mShareAPI.doOauthVerify(this, mWXPlatForm, mWXAuthListener);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets the SDK deliver third-party auth results to the
        // listeners.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // Request 500 is the forgot-password screen; result 300 returns a phone number, which is
        // filled in with the cursor placed at the end.
        if (requestCode==500&&resultCode==300){
            phoneEt.setText(data.getStringExtra("phonenum"));
            phoneEt.setSelection(phoneEt.getText().length());
        }
    }

    private void toThirdLogin(int typeWxLogin) {
        mQQLogin.setEnabled(true);
        mWXLogin.setEnabled(true);
        LinkedHashMap<String, String> map = getHttpDataMap();
        // Missing profile values are sent as empty strings.
        map.put("nickname", TextUtils.isEmpty(mThirdNickName) ? "" : mThirdNickName);
        map.put("headimg", TextUtils.isEmpty(mThirdHeadImage) ? "" : mThirdHeadImage);
        map.put("openid", TextUtils.isEmpty(mOpenId) ? "" : mOpenId);
        // typeWxLogin + "" is never empty, so "type" is always "0" for QQ or "1" for WeChat.
        map.put("type", TextUtils.isEmpty(typeWxLogin + "") ? "" : typeWxLogin + "");
        map.put("sex", TextUtils.isEmpty(mSex) ? "" : mSex);
        map.put("token", "");
        // Code 5 routes the response to the third-party case in refresh.
        getHttpData(map, 5);
    }

    private void showSinDialog(String msg) {
        AppUtils.showNoTitleDialog(this, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog instance is read from the clicked view's tag.
                Dialog d = (Dialog) v.getTag();
                d.dismiss();
            }
        });
    }

    /**
     * 返回
     */
    @Override
    public void titleClickBack(View view) {
        onBackPressed();
    }

    /**
     * Handles both steps of third-party login; the type given at construction picks which branch
     * of onComplete runs.
     */
    public class LoginUMAuthListener implements UMAuthListener {
        private int type;
        LoginUMAuthListener(int type) {
            this.type = type;
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            switch (type) {
                case UMLOGIN_QQ_AUTH:
                    // After QQ auth completes, the profile is requested with the QQ info listener,
                    // which re-enters onComplete as UMLOGIN_QQ_INFO.
                    mShareAPI.getPlatformInfo(UserLoginActivity.this, mQQPlatForm, mQQInfoListener);
                    LogUtil.e("===============>>>QQ授权");
                    break;
                case UMLOGIN_WX_AUTH:
                    LogUtil.e("luoming UMLOGIN_WX_AUTH");
                    mShareAPI.getPlatformInfo(UserLoginActivity.this, mWXPlatForm, mWXInfoListener);
                    LogUtil.e("===============>>>微信授权");
                    break;
                case UMLOGIN_QQ_INFO:
                    mThirdNickName = data.get("screen_name");
                    mThirdHeadImage = data.get("profile_image_url");
                    mOpenId = data.get("openid");
                    // QQ gender "男" becomes "1" and any other value becomes "0"; WeChat's sex
                    // value is passed through unchanged.
                    mSex=data.get("gender").equals("男")?"1":"0";
                    toThirdLogin(TYPE_QQ_LOGIN);
                    break;
                case UMLOGIN_WX_INFO:
                    mThirdNickName = data.get("nickname");
                    mThirdHeadImage = data.get("headimgurl");
                    mOpenId = data.get("openid");
                    mSex = data.get("sex");
                    LogUtil.e("mThirdHeadImage" + mThirdHeadImage);
                    toThirdLogin(TYPE_WX_LOGIN);
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            // Errors are only logged; the progress dialog stays until a later closeDialog, such as
            // the one in onStop.
            LogUtil.e("platform"+platform + "action"+action+"throwable:不能" +throwable.getMessage());
        }
    }


    @Override
    protected void onStop() {
        // Closing the dialog before super.onStop keeps a progress dialog from staying open when
        // the screen stops.
        closeDialog();
        super.onStop();
    }

}
