/*
 * Lets the user write a comment, or a reply when a review_id extra is given, and posts it with
 * getHttpData. Input passes through StringUtil's filter and is capped at 280 characters by a
 * watcher that also updates the counter. Sending uses request code 46 when editType is "study" and
 * 25 otherwise. refresh matches the same codes; on status "1" it sets isActioned and closes
 * through goFinish, which returns the caller's tabnum and posi extras.
 */
package com.belnenia.yltt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.util.StringUtil;
import com.belnenia.yltt.common.view.MyEdittextNoEnter;
import com.belnenia.yltt.entity.StatusInfo;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发表评论
 */

public class NewsMainItemCommentaryActivity extends BaseActivity implements View.OnClickListener {
    private MyEdittextNoEnter inputpinglun;
    /**
     * Used only to delay showKeyboard by 200 ms. It is cancelled in onPause, so a task still
     * pending then does not run.
     */
    private Timer timer;
    /**
     * Set only after a successful post; goFinish sets a result only when this is true.
     */
    private boolean isActioned = false;
    private TextView alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_pinglun);
        initView();
        // 打开从底部出现的动画
        overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.noanim);

    }

    private void initView() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
        inputpinglun = (MyEdittextNoEnter) findViewById(R.id.inputpinglun);
        //设置内容的过滤
        inputpinglun.setFilters(new InputFilter[]{StringUtil.getInputFilter()});
        // 加载键盘
        timer = new Timer();
        // The delayed call runs on the Timer's background thread, in addition to the immediate
        // showSoftInput at the end of initView.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200l);


        //加载提示信息
        alert = (TextView) findViewById(R.id.alert);
        // 设置评论hint 信息
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            // The hint uses the "name" extra, the same value that onClick puts in front of
            // replies.
            inputpinglun.setHint("@" + getIntent().getStringExtra("name") + ": ");
        }
        //提示 280个字的提示信息
        inputpinglun.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The counter shows the current length, for example "57/280".
                alert.setText(arg0.length() + "/280");
                // Input over 280 characters, such as a 300-character paste, is cut to its first
                // 280. That setText runs this watcher again with 280 characters, so the counter
                // ends at "280/280", and the cursor is then moved to the end.
                if (arg0.length() > 280) {
                    alert.setText("280");
                    inputpinglun.setText(arg0.toString()
                            .substring(0, 280));
                    Selection.setSelection(inputpinglun.getText(),
                            inputpinglun.getText().length());
                }
            }
        });

        inputpinglun.setFocusable(true);
        inputpinglun.setFocusableInTouchMode(true);
        inputpinglun.requestFocus();
        // 打开软键盘
        InputMethodManager inputManager = (InputMethodManager) inputpinglun
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputpinglun, 0);
    }

    public void onPause() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, and initView runs only from onCreate, so
            // the delayed keyboard call is not repeated on resume.
            timer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.close: // 返回关闭
                goFinish();
                break;
            case R.id.send: // 发表评论
                // When actionNeedLogin returns true, nothing is sent.
                if (actionNeedLogin()) {
                    return;
                }
                hiddenKeyBoard();
                // Reads the same view as inputpinglun; input that is empty or only whitespace is
                // rejected before any request is built.
                String value = ((EditText) findViewById(R.id.inputpinglun)).getText().toString();
                if (value.trim().equals("")) {
                    showToast("请输入内容");
                    return;
                }

                // 评论提交 id 类型
                String id = getIntent().getStringExtra("id");
                String editType = getIntent().getStringExtra("editType");

                LinkedHashMap<String, String> map = getHttpDataMap();
                map.put("id", id);
                //回复评论id
                String review_id = getIntent().getStringExtra("review_id");

                // 提交评论 或者 评论的回复地址
                if ("study".equals(editType)) {
                    // A non-empty review_id turns the post into a reply: the id is sent as a
                    // parameter and the text gets the prefix "回复@name: ", so "hi" to user A
                    // becomes "回复@A: hi".
                    if (!TextUtils.isEmpty(review_id)) {//如果有评论id
                        map.put("review_id", review_id);
                        value = "回复@" + getIntent().getStringExtra("name") + ": " + value;
                    }
                    map.put("content", StringUtil.decodeUnicode(value));
                    //新闻里面的评论
                    getHttpData(map, 46);

                } else { //其他类型的评论
                    // Handles replies the same way as the "study" branch; only the request code
                    // differs, 25 here against 46 there.
                    if (review_id != null && !review_id.equals("")) { //如果有评论id
                        map.put("review_id", review_id);
                        value = "回复@" + getIntent().getStringExtra("name") + ": " + value;
                    }
                    map.put("content", StringUtil.decodeUnicode(value));
                    getHttpData(map, 25);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 关闭
     */
    public void goFinish() {
        // The caller gets back its own tabnum (default -1) and posi (default 0) extras, plus
        // isActioned.
        Intent intent = new Intent();
        intent.putExtra("tabnum",
                getIntent().getIntExtra("tabnum", -1));
        intent.putExtra("posi",
                getIntent().getIntExtra("posi", 0));
        intent.putExtra("isActioned", isActioned);
        // On success, refresh calls setResult(0x0b) and then this method, so this 0x04 with the
        // extras is the code the caller gets. A plain close sets no result here.
        if (isActioned) {
            setResult(0x04, intent);
        }
        finish();
        overridePendingTransition(R.anim.noanim, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // The boxed Integer codes are compared with equals; code 25 is the post made when editType
        // is not "study".
        if (param[0].equals(25)) {
            StatusInfo dt = (StatusInfo) param[1];
            // A null status and any status other than "1" both count as failure. closeDialog is
            // then called and the screen stays open, keeping the typed text.
            if (dt.getStatus() != null) {
                if (dt.getStatus().equals("1")) {
                    setResult(0x0b);

                    showToast("发表评论成功");
                    isActioned = true;
                    goFinish();
                } else {
                    showToast("发表评论失败");
                    closeDialog();
                }
            } else {
                showToast("发表评论失败");
                closeDialog();
            }
        } else if (param[0].equals(46)) {
            // Code 46, the "study" post, is handled the same way, except that a success also logs
            // a NEWS_COMMENT statistics event.
            StatusInfo dt = (StatusInfo) param[1];
            if (dt.getStatus() != null) {
                if (dt.getStatus().equals("1")) {
                    setResult(0x0b);
                    StatisticsConfig.doEvent(mContext,
                            StatisticsConfig.NEWS_COMMENT);
                    showToast("发表评论成功");
                    isActioned = true;
                    goFinish();
                } else {
                    showToast("发表评论失败");
                    closeDialog();
                }
            } else {
                showToast("发表评论失败");
                closeDialog();
            }
        }
    }
}
