/*
 * Collects feedback text and submits it. A one-shot timer raises the keyboard 200 ms after setup,
 * and the timer is cancelled on pause. The submit button logs a statistics event, then sends the
 * text with request code 22 unless it is blank. The reply comes back through refresh, which shows
 * a confirmation dialog that closes the screen, or an error toast.
 */
package com.belnenia.yltt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.entity.UserInfo;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 意见反馈
 */
public class AboutMeFeedBackActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.head_layout_tv)
    protected TextView mTvTitle;

    @BindView(R.id.et)
    protected EditText et;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_feedback);
        initView();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    private void initView() {
        ButterKnife.bind(this);
        mTvTitle.setText("意见反馈");
        // The timer is created only in initView, and a cancelled Timer cannot schedule again, so
        // after a pause the delayed keyboard is not raised on resume.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200);

    }

    @Override
    public void onPause() {
        // Cancelling drops the pending keyboard task if the screen is left within the 200 ms.
        if (timer != null) {
            timer.cancel();
        }
        super.onPause();
    }

    @Override
    @OnClick(R.id.btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                StatisticsConfig.doEvent(mContext,
                        StatisticsConfig.MINE_ADVICE_SUBMIT);
                commitFdContent();
                break;
        }
    }

    private void commitFdContent() {
        String data = String.valueOf(et.getText());
        // Whitespace-only text counts as empty; "   " gets the prompt and sends no request.
        if (data.trim().equals("")) {
            showToast("请填写您的意见反馈");
            et.setFocusable(true);
        } else {
            hiddenKeyBoard();
            LinkedHashMap<String, String> map = getHttpDataMap();
            map.put("data", data);
            getHttpData(map, 22);
        }
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        try {
            int operType = (Integer) param[0];
            // A null reply is treated as a network failure below.
            Object obj = param[1];
            closeDialog();
            switch (operType) {
                case 22: {
                    if (obj != null) {
                        UserInfo fi = (UserInfo) obj;
                        if ("1".equals(fi.getStatus())) {
                            CommonDialog dialog = new CommonDialog(this, 0);
                            dialog.setTitle("提交成功");
                            dialog.setContent("感谢您的宝贵意见和建议，我们争取努力做到更好!");
                            // Only the OK button is shown, and setCancelable(false) below means
                            // the dialog closes only through it, which also finishes the activity.
                            dialog.setCancleGone();
                            dialog.setOkOnClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    CommonDialog dialog = (CommonDialog) arg0.getTag();
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            // Any status other than "1" shows the server's error message.
                            showToast(fi.getErrmsg());
                        }
                    } else {
                        showToast("网络连接异常,请检查网络");
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
