/*
 * Changes the account's bound phone number in two steps, using the login layout. One button
 * requests an SMS code and starts a 60-second resend countdown; the other sends the number and
 * code to set_mobile. Both clicks go through one onClick, which checks the number first. On
 * success the cached user's mobile is updated and saved locally, and the screen closes with
 * RESULT_OK.
 */
package com.belnenia.yltt.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;
import com.belnenia.yltt.service.DbService;

import org.json.JSONObject;

import retrofit.client.Response;

/**
 * 修改绑定的手机号：短信验证码 + set_mobile，成功后 RESULT_OK
 */
public class ModificationTelNnmberActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private Button mCodeBtn;
    /**
     * Only one countdown runs at a time. It is cancelled before a new one starts, and again in
     * onDestroy so that ticks stop touching the button once the screen is gone.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        ((TextView) findViewById(R.id.head_layout_tv)).setText("修改手机号");
        mPhoneEt = (EditText) findViewById(R.id.user_login_phone_et);
        mCodeEt = (EditText) findViewById(R.id.user_login_code_et);
        mCodeBtn = (Button) findViewById(R.id.user_code_btn);
        Button okBtn = (Button) findViewById(R.id.user_login_btn);
        // The password field of the shared login layout is hidden, since only the phone number and
        // the code are needed here.
        findViewById(R.id.user_password_code_et).setVisibility(View.GONE);
        mPhoneEt.setHint("请输入新手机号");
        okBtn.setText("确定");
        mCodeBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String mobile = mPhoneEt.getText().toString().trim();
        // Only the length is tested, and the test runs for both buttons, so requesting a code also
        // needs an 11-character number.
        if (mobile.length() != 11) {
            showToast("请输入正确的手机号码(11位)");
            return;
        }
        YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
        if (v.getId() == R.id.user_code_btn) {
            api.getVerificationCode(RetrofitUtils.getPublicParams(), mobile, 1, new RetrofitUtils.ActivityCallback<BaseInfo>(this) {
                @Override
                public void success(BaseInfo baseInfo, Response response) {
                    // The countdown starts only when status is "1", so a rejected request leaves
                    // the button enabled for another try.
                    if ("1".equals(baseInfo.getStatus())) {
                        startCountDown();
                    } else {
                        showToast(baseInfo.getErrmsg());
                    }
                }
            });
            return;
        }
        // This point is reached only from the confirm button, because the code-button branch
        // returned above.
        String captcha = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            showToast("验证码不能为空");
            return;
        }
        hiddenKeyBoard();
        api.set_mobile(RetrofitUtils.getPublicParams(), mobile, captcha, new RetrofitUtils.ActivityCallback<JSONObject>(this) {
            @Override
            public void success(JSONObject object, Response response) {
                if ("1".equals(object.optString("status"))) {
                    // If no user is cached, the server change still counts as success, but nothing
                    // is written locally.
                    UserInfo user = getCurrentUser();
                    if (user != null) {
                        user.setMobile(mobile);
                        DbService.getInstance().insertUserInfo(user);
                    }
                    showToast("修改成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(object.optString("errmsg"));
                }
            }
        });
    }

    private void startCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The timer runs for 60000 ms in 1000 ms steps, and the shown seconds truncate: a tick
        // with 59987 ms left shows 59秒. onFinish restores the button when the time is up.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled from the first tick, so a second code request cannot
                // start while the countdown runs.
                mCodeBtn.setEnabled(false);
                mCodeBtn.setTextColor(Color.parseColor("#bfbfbf"));
                mCodeBtn.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                mCodeBtn.setEnabled(true);
                mCodeBtn.setTextColor(Color.parseColor("#8e8e8e"));
                mCodeBtn.setText("重新发送");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
