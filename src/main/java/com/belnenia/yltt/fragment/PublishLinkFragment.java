/*
 * Builds the link-publishing form, where the user picks a subscription from a wheel popup and
 * enters a link and a title, each with a 100-character counter. While the link field has focus, a
 * Handler checks the text every 3 seconds. When the text matches the URL pattern, it asks the
 * server for the page title and fills the title field unless the user has typed their own.
 * bindRssNumData must run before the subscription row is usable, since it sets mRssInfos and
 * mRssId. publishArticle cancels pending checks, validates, and hands title, url and subsId to the
 * activity.
 */
package com.belnenia.yltt.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.PublishActivity;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.RegexpUtils;
import com.belnenia.yltt.common.util.TextCountTextWatcher;
import com.belnenia.yltt.common.view.WheelViewPopupWindow;
import com.belnenia.yltt.entity.PersinalRssInfo;
import com.belnenia.yltt.entity.UrlArtitcleInfo;
import com.belnenia.yltt.service.task.BaseHttpAsyncTask;
import com.belnenia.yltt.service.task.GetParseUrl2TitleTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 发布页面中 发布文章中转text fragment
 */
public class PublishLinkFragment extends BaseFragment implements View.OnClickListener,View.OnFocusChangeListener {

    /**
     * Set in onCreate by casting the host activity, so this fragment only works inside
     * PublishActivity; otherwise the cast throws ClassCastException.
     */
    private PublishActivity mAct;
    private RelativeLayout mRlRssNum;
    private TextView mTvRssName;
    private View mSign;
    private View mView;
    private WheelViewPopupWindow mSelectView;
    private List<String> wheelDatas;
    private List<PersinalRssInfo.RssInfo> mRssInfos;
    /**
     * Stays null until bindRssNumData runs; publishArticle treats an empty value as subscriptions
     * still loading.
     */
    private String mRssId;
    private EditText mEtLink;
    private EditText mEtTitle;
    private TextView mTvLinkCount;

    private TextCountTextWatcher mLinkTextWatcher; //简化录入文本字数监听
    private static final int LINK_EDIT_MAX_TEXT_NUM = 100;
    private TextView mTvTitleCount;
    private static final int TITLE_EDIT_MAX_TEXT_NUM = 100;

    /**
     * Created lazily on the first focus of the link field, so both may still be null in
     * publishArticle and onDestroy.
     */
    private Handler handler;
    private Runnable timerRunnable;
    /**
     * Remembers the last title fetched from the server, so a fetched title can be told apart from
     * one the user typed.
     */
    private String mLastParsedTitle;


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = (PublishActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_publish_link, null);
        return initView(mView);
    }

    private View initView(View view) {
        mRlRssNum = (RelativeLayout) view.findViewById(R.id.rl_rss_num);
        mRlRssNum.setOnClickListener(this);
        // Disabled until bindRssNumData receives more than one subscription, so a tap before data
        // arrives cannot open an empty wheel.
        mRlRssNum.setEnabled(false);
        mTvRssName = (TextView) view.findViewById(R.id.tv_desc);
        mTvRssName.setText("---");
        mSign = view.findViewById(R.id.sign);
        mEtLink = (EditText) view.findViewById(R.id.tv_link);
        mEtTitle = (EditText) view.findViewById(R.id.tv_title);
        mTvLinkCount = (TextView) view.findViewById(R.id.tv_link_count);//链接字数
        mTvTitleCount = (TextView) view.findViewById(R.id.tv_title_count);//标题字数
        // Counters show 0/100 before any text has been typed.
        mTvLinkCount.setText("0/" + LINK_EDIT_MAX_TEXT_NUM);
        mTvTitleCount.setText("0/" + TITLE_EDIT_MAX_TEXT_NUM);
        mLinkTextWatcher = new TextCountTextWatcher(LINK_EDIT_MAX_TEXT_NUM, mEtLink, mTvLinkCount);
        mLinkTextWatcher.setonTextChangedListener(new TextCountTextWatcher.TextChangedListener() {
            @Override
            public void onTextChanged(String string) {

            }
        });
        mEtLink.addTextChangedListener(mLinkTextWatcher);
        mEtTitle.addTextChangedListener(new TextCountTextWatcher(TITLE_EDIT_MAX_TEXT_NUM, mEtTitle, mTvTitleCount));
        mEtLink.setOnFocusChangeListener(this);
        return view;
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_rss_num:
                selectRssNum();
                break;
        }
    }

    //选择订阅号
    private void selectRssNum() {
        // A new popup is built on each tap. setWheelDatas runs after mSelectView is assigned,
        // because it only pushes the names into the popup when mSelectView is non-null.
        mSelectView = new WheelViewPopupWindow(mAct);
        setWheelDatas(mRssInfos);
        mSelectView.setOnItemSelectedListener(new WheelViewPopupWindow.OnItemSelectedListener() {
            @Override
            public void onSelected(int position, String text) {
                // The wheel position indexes mRssInfos directly, because wheelDatas holds the
                // names in the same order.
                setRssInfo(position, text);
            }
        });
        mSelectView.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //处理数据
    public void bindRssNumData(List<PersinalRssInfo.RssInfo> rssInfos) {
        // Expects a non-empty list: the first entry is selected by default, so its name and id are
        // set before the user touches the wheel.
        this.mRssInfos = rssInfos;
        setWheelDatas(rssInfos);
        setRssInfo(0, wheelDatas.get(0));
        if (rssInfos.size() > 1) {
            mRlRssNum.setEnabled(true);
        } else {
            // With a single subscription the row stays disabled, the selector sign is hidden, and
            // the name moves to the right edge, vertically centred.
            mSign.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mTvRssName.setLayoutParams(lp);
        }
    }

    //设置wheel数据
    private void setWheelDatas(List<PersinalRssInfo.RssInfo> rssInfos) {
        // A null list leaves the previous wheel names unchanged.
        if (rssInfos != null) {
            wheelDatas = new ArrayList<>();
            for (PersinalRssInfo.RssInfo subsInfo : rssInfos) {
                wheelDatas.add(subsInfo.getSubsName());
            }
            if (mSelectView != null) {
                mSelectView.setWheelViewData(wheelDatas);
            }
        }
    }

    //subsId
    private void setRssInfo(int index, String name) {
        mTvRssName.setText(name);
        // Looks up the id by the same index as the name, so mRssId always matches the shown
        // subscription.
        mRssId = mRssInfos.get(index).getSubsId();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.tv_link:
                if (hasFocus) {
                    // startTimerTask only creates the handler and runnable. The first check runs 3
                    // seconds after focus, and then the runnable reposts itself.
                    startTimerTask();
                    //每3秒检查一次链接
                    handler.postDelayed(timerRunnable, 3000);
                } else {
                    LogUtil.e("失去焦点");
                    // Losing focus runs one immediate check on the final text, then cancels the
                    // pending repeat.
                    parseIsUrl();
                    handler.removeCallbacks(timerRunnable);
                }
                break;
        }
    }

    //定时器任务
    private void startTimerTask() {
        if (handler == null) {
            handler = new Handler();
        }
        if (timerRunnable == null) {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    //执行任务的代码
                    parseIsUrl();
                    // Reposts itself, so the checks repeat every 3 seconds until removeCallbacks
                    // stops the chain.
                    handler.postDelayed(timerRunnable, 3000);
                }
            };
        }
    }

    //解析当前是否是url以便自行解析标题 上传
    private void parseIsUrl() {
        LogUtil.e("aaaaaaaaaaaaa" + mEtLink.getText());
        // Every matching check starts a new request, so an unchanged URL is fetched again every 3
        // seconds while the field keeps focus.
        if (RegexpUtils.IsUrl(mEtLink.getText().toString())) {
            LogUtil.e("是Url");
            parseTitleFromNet();
        } else {
            LogUtil.e("不是Url");
            LogUtil.e(mEtLink.getText() + "");

        }
    }

    private void parseTitleFromNet() {
        LogUtil.e("开始解析网址");
        new GetParseUrl2TitleTask(new BaseHttpAsyncTask.HttpCallBack<UrlArtitcleInfo>() {
            @Override
            public void onSuccess(UrlArtitcleInfo dto) {
                LogUtil.e("解析成功" + dto.toString());
                // A successful parse fills the title only while it is empty or still holds the
                // last fetched title, so a title the user typed is kept.
                String current = mEtTitle.getText().toString();
                // Example: the field is empty, so a fetched title "A" is filled in and remembered.
                // If the user then edits it to "B", the next fetch sees "B" differ from "A" and
                // leaves it alone.
                if (TextUtils.isEmpty(current) || current.equals(mLastParsedTitle)) {
                    mLastParsedTitle = dto.getTitle();
                    mEtTitle.setText(mLastParsedTitle);
                }

            }

            @Override
            public void onError(String errorCode, String message) {
                // A failed lookup is only logged, and the title field keeps its text.
                LogUtil.e("解析失败:" + errorCode + "  " + message);
            }

            @Override
            public String getProtocol() {
                return "?s=Art/getLinkTitle";
            }

            @Override
            public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> params) {
                // The url parameter comes from the link field's text at the time getParams runs.
                params.put("url", mEtLink.getText().toString());
                return params;
            }
        }).execute();
    }

    //发送文章
    @Override
    public void publishArticle() {
        if(handler!=null){
            // Cancels any pending link checks. Focusing the link field again restarts them.
            handler.removeCallbacks(timerRunnable);
        }
        if (TextUtils.isEmpty(mRssId)) {
            mAct.showToast("正在获取订阅号，请稍后操作");
        } else if (TextUtils.isEmpty(mEtTitle.getText().toString().trim())) {
            mAct.showToast("标题不能为空");
        } else {
            // Starts from the activity's request map and adds this form's title, url and subsId
            // before passing it back with code 69.
            LinkedHashMap<String, String> params = mAct.getHttpDataMap();
            params.put("title", mEtTitle.getText().toString());
            params.put("url", mEtLink.getText().toString());
            params.put("subsId", mRssId);
            mAct.getHttpData(params, 69);
        }
    }


    @Override
    public void onDestroy() {
        if(handler!=null){
            // Without this, the self-reposting runnable would keep running after the fragment is
            // destroyed.
            handler.removeCallbacks(timerRunnable);
        }
        super.onDestroy();
    }

    public void clearForData() {
        // setText fires the attached count watchers, just as typing would.
        mEtTitle.setText("");
        mEtLink.setText("");
    }
}
