/*
 * Shows a confirm dialog for a push message and, on OK, opens the screen that the message's type
 * points to. The Intent supplies the alert text, a type string and an id or url. Cancel acts like
 * back. OK builds a target Intent from the type, starts it only when it names an activity, and
 * then closes the dialog.
 */
package com.belnenia.yltt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.StatisticsConfig;

public class DialogActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mCancle;
    private TextView mOk;
    private TextView mContent;
    private Intent mIntent;
    private String mType;
    private String mStatus;
    private String mTitle;
    private String mUrl;
    private String mIntro;
    private String mId;
    private String mToken;
    private String mIntentContent;
    private String mUsername;
    private String mAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_common_dialog);
        initView();
        initData();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);
        mCancle = (TextView) findViewById(R.id.cancle);
        mOk = (TextView) findViewById(R.id.ok);

        mCancle.setOnClickListener(this);
        mOk.setOnClickListener(this);
    }

    private void initData() {
        mIntent = getIntent();
        mType = mIntent.getStringExtra("type");
        mStatus = mIntent.getStringExtra("status");
        mTitle = mIntent.getStringExtra("title");
        mUrl = mIntent.getStringExtra("url");
        mIntro = mIntent.getStringExtra("intro");
        mId = mIntent.getStringExtra("id");
        mToken = mIntent.getStringExtra("token");
        mIntentContent = mIntent.getStringExtra("content");
        mUsername = mIntent.getStringExtra("username");
        mAlert = mIntent.getStringExtra("alert");
        // Only the alert text is shown; the title view keeps whatever the layout gives it.
        mContent.setText(mAlert);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                // Cancel closes the dialog without opening anything.
                onBackPressed();
                break;
            case R.id.ok:
                // The dialog finishes after OK whether or not a screen was started.
                okMethod();
                finish();
                break;
        }
    }

    private void okMethod() {
        Intent paramIntent = getParamIntent(null, mType, mContext);
        // An unknown type such as "2" matches no case and leaves the empty Intent with no
        // component, so nothing starts and the dialog just closes.
        if (paramIntent.getComponent() != null) {
            startActivity(paramIntent);
        }
    }

    // 根据推送类型构建跳转的Intent
    private Intent getParamIntent(Intent it, String typeStr, Context context) {
        // An empty Intent is the fallback, so the flags at the end can be added even when no case
        // matches.
        if (it == null) {
            it = new Intent();
        }

        // A missing "type" extra leaves typeStr null, and a String switch on null throws
        // NullPointerException.
        switch (typeStr) {
            // "1" and "10" both open the video detail for article mId.
            case "1":
                it = new Intent(context, VideoDetailActivity.class);
                it.putExtra("article_id", mId);
                break;
            case "3":
                it = new Intent(context, WebViewActivity.class);
                it.putExtra("url", mUrl);
                break;
            // "4" opens the user center for mId and records the NEWS_BOOK_CANCEL event.
            case "4":
                it = new Intent(context, QAUsercenterActivity.class);
                StatisticsConfig.doEvent(this, StatisticsConfig.NEWS_BOOK_CANCEL);
                it.putExtra("userId", mId);
                break;
            // "5", "6" and "11" all open the question detail for mId with an empty ask_count and
            // record CLUB_POST_ARTICLE.
            case "5":
                StatisticsConfig.doEvent(this, StatisticsConfig.CLUB_POST_ARTICLE);
                it = new Intent(context, QAQDetailActivity.class);
                it.putExtra("ask_id", mId);
                it.putExtra("ask_count", "");
                break;
            case "6":
                StatisticsConfig.doEvent(this, StatisticsConfig.CLUB_POST_ARTICLE);
                it = new Intent(context, QAQDetailActivity.class);
                it.putExtra("ask_id", mId);
                it.putExtra("ask_count", "");
                break;
            // "7", "8" and "12" all open the answer detail for mId.
            case "7":

                it = new Intent(context, QAAnswerDetialActivity.class);
                it.putExtra("answerid", mId);
                it.putExtra("type", 0);
                break;
            case "8":

                it = new Intent(context, QAAnswerDetialActivity.class);
                it.putExtra("answerid", mId);
                it.putExtra("type", 0);
                break;
            // "9" opens the comment list in QA mode, closed, for article mId.
            case "9":
                it = new Intent(context, VideoCommentActivity.class);
                it.putExtra("isQA", true);
                it.putExtra("is_open", false);
                it.putExtra("article_id", mId);
                break;
            case "10":
                it = new Intent(context, VideoDetailActivity.class);
                it.putExtra("article_id", mId);
                break;
            case "11":
                StatisticsConfig.doEvent(this, StatisticsConfig.CLUB_POST_ARTICLE);
                it = new Intent(context, QAQDetailActivity.class);
                it.putExtra("ask_id", mId);
                it.putExtra("ask_count", "");
                break;
            case "12":
                it = new Intent(context, QAAnswerDetialActivity.class);
                it.putExtra("answerid", mId);
                it.putExtra("type", 0);
                break;
        }
        // Every built Intent is marked as opened from a notification dialog.
        it.putExtra("isNotifyIn", true);
        it.putExtra("isDialogIn", true);
        // Same key as the int "type" 0 set for answer details, so that value is replaced and the
        // target receives the type string, for example "7".
        it.putExtra("type", typeStr);
        return it;
    }
}
