/*
 * Shows a reply to a question, identified by the "answerid" intent extra, using an AnswerDtoInfo
 * model and the activity_qa_answer_detail1 layout. onCreate sets up the header share icon and the
 * count, vote and favorite views. http() requests the detail under code 58, and click() wires the
 * action views to onClick. onClick opens the author page or the question, sends vote and favorite
 * requests under codes 59 and 60, opens the comment screen, or shares. A local broadcast receiver
 * raises the shown comment count and is removed in onDestroy.
 */
package com.belnenia.yltt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.DisplayUtil;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.entity.AnswerDtoInfo;

import java.util.LinkedHashMap;

public class QAAnswerDetialActivity1 extends BaseActivity implements
        View.OnClickListener {

    /**
     * Read by the click handlers and the broadcast receiver for user id, question id, favorite
     * status, share data and review count.
     */
    AnswerDtoInfo answerDtoInfo;
    TextView text;
    TextView zanimage;
    TextView collectionimage;
    String answerid = "";
    private BroadcastReceiver mReceiver;
    private boolean isNotifyIn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_answer_detail1);

        // Starts as "" but is replaced by the extra, which is null when the intent lacks it.
        answerid = getIntent().getStringExtra("answerid");

        ((TextView) findViewById(R.id.head_layout_tv)).setText("评论");
        notifycationClickedMethod();
        findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
        ImageView head_layout_right_img = (ImageView) findViewById(R.id.head_layout_right_img);
        head_layout_right_img.setVisibility(View.VISIBLE);
        head_layout_right_img.setImageResource(R.drawable.title_share);
        // The share icon gets 13 dp left and 15 dp right padding, converted to pixels for the
        // screen density.
        head_layout_right_img.setPadding(DisplayUtil.dip2px(this, 13), 0, DisplayUtil.dip2px(this, 15), 0);

        text = (TextView) findViewById(R.id.text);
        zanimage = (TextView) findViewById(R.id.zanimage);
        collectionimage = (TextView) findViewById(R.id.collectionimage);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    /**
     * The detail request goes through getHttpData under code 58, the same code the other detail
     * screen matches in its refresh.
     */
    void http() {

        LinkedHashMap<String, String> map = getHttpDataMap();
        map.put("answerId", answerid);

        getHttpData(map, 58);
    }


    /**
     * Unlike the other detail screen, the subject here is wired in the same call as the other
     * actions.
     */
    void click() {
        findViewById(R.id.zan).setOnClickListener(this);
        findViewById(R.id.speak).setOnClickListener(this);
        findViewById(R.id.collection).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.photo).setOnClickListener(this);
        findViewById(R.id.subject).setOnClickListener(this);
        findViewById(R.id.head_layout_right_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.photo:
                Intent it = new Intent(this, QAUsercenterActivity.class);
                it.putExtra("userId", answerDtoInfo.getAnswerUserId());
                StatisticsConfig.doEvent(QAAnswerDetialActivity1.this, StatisticsConfig.USERPAGE);
                startActivity(it);
                break;
            // Tapping the title opens the question screen using the question id from answerDtoInfo
            // and records a statistics event first.
            case R.id.subject:
                StatisticsConfig.doEvent(QAAnswerDetialActivity1.this, StatisticsConfig.CLUB_POST_ARTICLE);
                Intent intent = new Intent(this, QAQDetailActivity.class);
                intent.putExtra("ask_id", answerDtoInfo.getAskId());
                startActivity(intent);
                break;
            case R.id.zan:
                if (!actionNeedLogin()) {
                    LinkedHashMap<String, String> map = getHttpDataMap();
                    map.put("answerId", answerid);
                    // cancel is "1" when the vote button is already selected, so the request
                    // removes the vote; otherwise it is "0".
                    map.put("cancel", (zanimage.isSelected() ? "1" : "0"));
                    getHttpData(map, 59);
                }
                break;
            case R.id.collection:
                if (!actionNeedLogin()) {
                    LinkedHashMap<String, String> map = getHttpDataMap();
                    map.put("answerId", answerid);
                    // The stored favorite status is sent as cancel as-is, so "1" asks to remove
                    // the favorite.
                    map.put("cancel", answerDtoInfo.getAnswerMyFavoriteStatus());
                    getHttpData(map, 60);
                }
                break;
            case R.id.speak:
                if (!actionNeedLogin()) {
                    // The comment screen gets the answer id as article_id, marked as a Q&A comment
                    // that does not open expanded.
                    Intent intent1 = new Intent(QAAnswerDetialActivity1.this, VideoCommentActivity.class);
                    intent1.putExtra("isQA", true);
                    intent1.putExtra("is_open", false);
                    intent1.putExtra("article_id", answerid);
                    startActivity(intent1);
                }
                break;
            case R.id.share:
                // Both share entries send the same share URL, question title, answer text and id,
                // with type "3".
                ShareUtil.shareStudyUrl(this, answerDtoInfo.getShareUrl(), answerDtoInfo.getAskSubject(), answerDtoInfo.getAnswerContent(), "", answerid, "3");
                break;
            case R.id.head_layout_right_img:
                ShareUtil.shareStudyUrl(this, answerDtoInfo.getShareUrl(), answerDtoInfo.getAskSubject(), answerDtoInfo.getAnswerContent(), "", answerid, "3");
                break;
        }
    }


    private void initRegisterBordCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ylh.login_success");
        intentFilter.addAction("com.ylh.answercomment_success");
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.ylh.login_success")) {
                    //如果是登录成功
                }
                if (intent.getAction().equals("com.ylh.answercomment_success")) {
                    // A null or "0" count becomes "1". Otherwise the stored count goes up by one
                    // and is shown, for example "4" becomes " 5".
                    if (answerDtoInfo.getAnswerReviewCount() == null || answerDtoInfo.getAnswerReviewCount().equals("0")) {
                        answerDtoInfo.setAnswerReviewCount("1");
                        text.setText(" 1");
                    } else {
                        answerDtoInfo.setAnswerReviewCount(String.valueOf(Integer.parseInt(answerDtoInfo.getAnswerReviewCount()) + 1));
                        text.setText(" " + answerDtoInfo.getAnswerReviewCount());
                    }
                }
            }
        };
        // Local broadcasts stay inside the app; the receiver must be removed in onDestroy, which
        // the null check there allows for.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

}
