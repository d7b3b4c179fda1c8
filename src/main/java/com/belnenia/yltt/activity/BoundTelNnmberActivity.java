/*
 * Screen for binding a phone number to the current account, reusing the login layout with the
 * nickname and invite-code fields shown. The code button asks the server for a verification code;
 * only after a success answer does a 60-second TimeCount start, disabling that button and showing
 * the seconds left. The bind button sends the phone, code, hashed password, nickname and invite
 * code. On success the current user is marked bound, saved through DbService, and MainActivity
 * opens. Going back runs logout, which clears local data after a short delay and finishes this
 * screen, and then opens the login screen.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.MD5;
import com.belnenia.yltt.common.util.NotifycationUtil;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.belnenia.yltt.service.DbService;
import com.belnenia.yltt.service.task.BaseHttpAsyncTask;
import com.belnenia.yltt.service.task.GetBaseInfoTask;
import com.orhanobut.logger.Logger;

import java.util.LinkedHashMap;

import retrofit.client.Response;

/**
 * 用户未绑定手机号
 */

public class BoundTelNnmberActivity extends BaseActivity implements View.OnClickListener {

    private TextView head_layout_tv;
    private EditText user_login_phone_et;
    private Button user_code_btn;
    private Button user_login_btn;
    private String captcha;
    private TimeCount time;
    private EditText user_login_code_et;
    private String pwd;
    private EditText user_password_code_et;
    private EditText user_login_name;
    private EditText user_yaoqing_number;
    private String nickname;
    private String invite_code;
    private String mobile;
    private String mThirdNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // Prefills the nickname from the mThirdNickName extra; if the extra is absent, setText
        // receives null and the field shows empty.
        mThirdNickName = getIntent().getStringExtra("mThirdNickName");
        initView();
    }

    private void initView() {
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        user_login_phone_et = (EditText) findViewById(R.id.user_login_phone_et);
        user_code_btn = (Button) findViewById(R.id.user_code_btn);
        user_login_btn = (Button) findViewById(R.id.user_login_btn);
        user_login_code_et = (EditText) findViewById(R.id.user_login_code_et);
        user_password_code_et = (EditText) findViewById(R.id.user_password_code_et);
        user_login_name = (EditText) findViewById(R.id.user_login_name);
        user_yaoqing_number = (EditText) findViewById(R.id.user_yaoqing_number);
        // These separator lines and the nickname and invite-code fields are made visible for the
        // bind form, and the title and button are relabelled 绑定.
        findViewById(R.id.line_v).setVisibility(View.VISIBLE);
        findViewById(R.id.line99).setVisibility(View.VISIBLE);
        user_login_name.setVisibility(View.VISIBLE);
        user_yaoqing_number.setVisibility(View.VISIBLE);
        user_login_name.setText(mThirdNickName);
        head_layout_tv.setText("绑定");
        user_login_btn.setText("绑定");
        user_code_btn.setOnClickListener(this);
        user_login_btn.setOnClickListener(this);

    }
    private void boundData() {

        // Inputs are only trimmed, not checked. They are kept in fields so the success callback
        // can reuse mobile.
        mobile = user_login_phone_et.getText().toString().trim();
        captcha = user_login_code_et.getText().toString().trim();
        pwd = user_password_code_et.getText().toString().trim();
        nickname = user_login_name.getText().toString().trim();
        invite_code = user_yaoqing_number.getText().toString().trim();
        // The password goes out as the MD5 of its text with a fixed suffix appended.
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).bind_mobile(RetrofitUtils.getPublicParams(), mobile, captcha,
                MD5.getMD5(pwd + "YOUR_PASSWORD_SALT"), nickname, invite_code, new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
                    @Override
                    public void success(BaseInfo baseInfo, Response response) {
                        // Only status "1" counts as success. The local user copy then gets isBind
                        // "1" and the mobile and is written back before MainActivity opens; any
                        // other status shows a generic message instead of the server's.
                        if (baseInfo.getStatus().equals("1")) {
                            UserInfo userInfo = getCurrentUser();
                            userInfo.setIsBind("1");
                            userInfo.setMobile(mobile);
                            DbService.getInstance().insertUserInfo(userInfo);
                            Intent intent = new Intent(BoundTelNnmberActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            showToast("信息有误，请重试!");
                        }
                    }
                });
    }


    private void sendMsg() {
        mobile = user_login_phone_et.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("手机号不能为空！请输入手机号，获取验证码");
        } else if (user_login_phone_et.length() != 11) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            // The countdown starts only when the server answers with status "1"; otherwise the
            // server's errmsg is shown.
            RetrofitUtils.createApi(YiliaotoutiaoApi.class).getVerificationCode(RetrofitUtils.getPublicParams(), mobile, 1,
                    new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
                        @Override
                        public void success(BaseInfo mBaseInfo, Response response) {
                            if (mBaseInfo.getStatus().equals("1")) {
                                initData();
                            } else {
                                showToast(mBaseInfo.getErrmsg());
                            }
                        }
                    });
        }
    }

    private void initData() {
        // Any running timer is cancelled first, so repeated sends never run two countdowns on the
        // same button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (time != null) {
                    time.cancel();
                }
                // 60000 ms in total with a 1000 ms tick. Each tick shows millisUntilFinished /
                // 1000 truncated, so 59500 ms left shows 59秒.
                time = new TimeCount(60000, 1000);
                time.start();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_code_btn:
                sendMsg();
                break;
            case R.id.user_login_btn:
                boundData();
                break;
            // The title back button logs out and returns to MainActivity.
            case R.id.head_layout_img_left:
                logout();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 退出登录：请求取消RegistrationId的绑定，并清除本地数据
     */
    public void logout() {
        // Asks the server to drop this account's push registration. Both outcomes are only logged,
        // so the local cleanup below runs whatever the server answers.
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
        // The local push-binding flag is cleared straight away, before the delayed cleanup.
        DbService.getInstance().changeJpushBindStatus(false);

        // After 100 ms it clears the database, sends the message-read broadcast, resets the
        // notification count, announces logout success and finishes this screen without animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DbService.getInstance().clearDb();
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.belnenia.receiver.message.has.read"));//消除状态栏的显示
                NotifycationUtil.getInstance().initNotifyCount();
                //发送通知退出成功
                Intent it = new Intent("com.ylh.logout_success");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                noAnimationFinish();
            }
        }, 100);//延迟执行清理
    }



    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops further ticks from touching this screen's button once it
        // is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Overrides the base back handling: leaving without binding logs the user out and opens
        // the login screen, while logout's delayed task finishes this activity.
        logout();
        Intent intent = new Intent(this, UserLoginActivity.class);
        startActivity(intent);
    }

    /**
     * An inner class, so it can reach user_code_btn; the button stays unclickable while counting
     * and becomes clickable again with 重新发送 at the end.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            if (user_code_btn != null) {
                user_code_btn.setClickable(true);
                user_code_btn.setText("重新发送");
                user_code_btn.setClickable(true);
                user_code_btn.setTextColor(Color.parseColor("#bfbfbf"));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (user_code_btn != null) {
                user_code_btn.setClickable(false);
                user_code_btn.setTextColor(Color.parseColor("#bfbfbf"));
                user_code_btn.setClickable(false);
                user_code_btn.setText(millisUntilFinished / 1000 + "秒");
            }
        }
    }
}
