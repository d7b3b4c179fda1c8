/*
 * Screen with two swipeable pages, one for publishing a link and one for an article, with tab
 * titles and an underline that follows the paging. On creation it fills the pager, sizes the
 * underline after the first layout pass and requests subscription data with operation type 68.
 * refresh dispatches each response on the integer type in param[0]: it hands the subscription data
 * to both pages, and on a successful publish it clears the page, broadcasts and shows a dialog.
 * The header button and the back key act on whichever page mPagePosition says is showing.
 */
package com.belnenia.yltt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.PersinalRssInfo;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.fragment.PublishArticleFragment;
import com.belnenia.yltt.fragment.PublishLinkFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能：发布链接和文章
 */
public class PublishActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        PublishArticleFragment.OnBackListener {
    private RelativeLayout mRlTopTitles;
    private TextView mTvLink;
    private TextView mTvArticle;
    private View mBottomView;
    private RelativeLayout.LayoutParams mRelativeLayParams;
    private RelativeLayout mHeadLayoutRight;
    /**
     * Distance the underline moves from the link title to the article title. It starts as twice
     * 45dp and is replaced by the measured value once layout has run.
     */
    private int mSumWidth;// 横线的移动总距离

    /**
     * Both widths at zero mean the titles are not yet measured, which lets the layout listener run
     * its body only once.
     */
    private int mTvLinkWidth = 0;
    private int mTvArticleWidth = 0;

    private ViewPager mPager;
    private List<Fragment> fragments;
    private PublishLinkFragment publishLinkFragment;
    private PublishArticleFragment publishArticleFragment;
    /**
     * Last page reported by onPageSelected; it starts at 0 and decides what publishing and the
     * back key act on.
     */
    private int mPagePosition;

    private PersinalRssInfo persinalRssInfo;
    private LoadingLayout mLoading;
    /**
     * Set only when the subscription request got a null response, so the next attempt shows the
     * loading view first.
     */
    private boolean isError;
    private boolean isShowPublishArticle;

    private UserInfo currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        initView();
        initData();

        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    private void initView() {
        mRlTopTitles = (RelativeLayout) findViewById(R.id.rl_article);
        mTvLink = (TextView) findViewById(R.id.tv_link);
        mTvLink.setOnClickListener(this);
        mTvArticle = (TextView) findViewById(R.id.tv_article);
        mTvArticle.setOnClickListener(this);
        mBottomView = findViewById(R.id.bottom_view);
        mHeadLayoutRight = (RelativeLayout) findViewById(R.id.head_layout_right);
        mHeadLayoutRight.setOnClickListener(this);

        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.addOnPageChangeListener(this);

        mLoading = (LoadingLayout) findViewById(R.id.loading);
        // Content is shown from the start, so the pages stay visible during the first request; the
        // spinner appears only on a retry after an error.
        mLoading.showContent();
    }

    private void initData() {
        fragments = new ArrayList<>();
        publishLinkFragment = new PublishLinkFragment();
        fragments.add(publishLinkFragment);

        publishArticleFragment = new PublishArticleFragment();
        fragments.add(publishArticleFragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The adapter reads the fragments list, so both fragments must be added before it is set.
        mPager.setAdapter(new PublishPagerAdapter(fragmentManager));

        // 初始化 mRelativeLayParams
        mRelativeLayParams = new RelativeLayout.LayoutParams(AppUtils.dp2px(mContext, 45), AppUtils.dp2px(mContext, 1));
        // The underline sits below the link title and lines up with its left edge; leftMargin then
        // shifts it toward the article title.
        mRelativeLayParams.addRule(RelativeLayout.BELOW, R.id.tv_link);
        mRelativeLayParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_link);

        // Fallback distance used until the titles have been measured.
        mSumWidth = AppUtils.dp2px(mContext, 45) * 2;

        ViewTreeObserver viewTreeObserver = mTvArticle.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 此方法 调用两次 需要屏蔽一次 假如控件加载完毕了 也就不需要去执行了 只要执行一次就行了 或者 等于0时执行 不等于0时就不去执行了。
                if (mTvLinkWidth == 0 && mTvArticleWidth == 0) {
                    mTvLinkWidth = mTvLink.getMeasuredWidth();
                    mTvArticleWidth = mTvArticle.getMeasuredWidth();

                    int dimension = (int) getResources().getDimension(R.dimen.publish_top_title_mid);
                    LogUtil.e("dimension:" + dimension);
                    // Example: a link title 120px wide and a 30px gap give 120 + 30 * 2 = 180, so
                    // the underline sits at leftMargin 180 under the article title.
                    mSumWidth = mTvLinkWidth + dimension * 2;

                    mRelativeLayParams.width = mTvLinkWidth;
                    LogUtil.e("mTvArticleWidth:" + mTvArticleWidth);
                    LogUtil.e("mTvLinkWidth:" + mTvLinkWidth);
                    mBottomView.setLayoutParams(mRelativeLayParams);

                    // When the screen opens on the article page, no scroll callback places the
                    // underline, so it is moved and resized here; the flag is read in initData
                    // before this layout pass runs.
                    if (isShowPublishArticle) {
                        mTvLink.setTextColor(getResources().getColor(R.color.app_text_color2));
                        mTvArticle.setTextColor(getResources().getColor(R.color.app_red_color));

                        mRelativeLayParams.width = mTvArticleWidth;
                        mRelativeLayParams.leftMargin = mSumWidth;
                        mBottomView.setLayoutParams(mRelativeLayParams);
                    }
                }
            }
        });

        // The request starts at once; the retry button sends the same request again after an
        // error.
        getRssNumFromNet();
        // 重连
        mLoading.setOnRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getRssNumFromNet();
            }
        });

        // Callers pass this extra to open directly on the article page without the paging
        // animation.
        isShowPublishArticle = getIntent().getBooleanExtra("isShowPublishArticle", false);
        if (isShowPublishArticle){
            mPager.setCurrentItem(1, false);
        }
        currentUser = MyApplication.getCurrentUser();
    }

    /**
     * 从服务器获取订阅数据
     */
    public void getRssNumFromNet() {
        // The spinner appears only after a failed attempt, so the first load leaves the content
        // showing.
        if (isError) {
            mLoading.showLoading();
        }
        LinkedHashMap<String, String> maps = getHttpDataMap();
        // refresh matches the response to this request by the operation type 68.
        getHttpData(maps, 68, false);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        try {
            // The cast expects an Integer type in param[0] and a parsed object in param[1]. A
            // wrong type or a short array throws, and the catch at the end only prints it.
            int operType = (Integer) param[0];

            if (param[1] != null) {
                switch (operType) {
                    case 68:
                        closeDialog();
                        persinalRssInfo = (PersinalRssInfo) param[1];
                        // Success is the literal string "1"; any other status, including null,
                        // goes to the error branch. Both pages get the same subscription list.
                        if ("1".equals(persinalRssInfo.getStatus())) {
                            mLoading.showContent();
                            isError = false;

                            if (publishLinkFragment != null) {
                                publishLinkFragment.bindRssNumData(persinalRssInfo.getRssInfos());
                            }

                            if (publishArticleFragment != null) {
                                publishArticleFragment.bindRssNumData(persinalRssInfo.getRssInfos());
                            }

                            mRlTopTitles.setVisibility(View.VISIBLE);
                            mHeadLayoutRight.setVisibility(View.VISIBLE);
                        } else {
                            // 服务端数据异常
                            mLoading.showError();
                            // 服务端数据异常的情况下 文本设置为数据异常 方便区分异常类型。
                            mLoading.setErrorTvContent("数据异常");
                            // INVISIBLE hides the titles but keeps their layout space.
                            mRlTopTitles.setVisibility(View.INVISIBLE);
                        }
                        break;

                    case 69:
                        closeDialog();
                        BaseInfo info2 = (BaseInfo) param[1];
                        LogUtil.e("SEND_ARTICLE_LINK:" + info2.getStatus());
                        if ("1".equals(info2.getStatus())) {
                            mLoading.showContent();
                            isError = false;
                            // The link page is cleared before the success dialog, so returning to
                            // it does not show the old input.
                            publishLinkFragment.clearForData();

                            onPublishSuccess();
                        } else {
                            showToast("数据异常");
                        }
                        break;

                    case 70:
                        closeDialog();
                        BaseInfo info3 = (BaseInfo) param[1];
                        if ("1".equals(info3.getStatus())) {
                            mLoading.showContent();
                            isError = false;
                            publishArticleFragment.clearForData();

                            onPublishSuccess();
                        } else {
                            showToast("数据异常");
                        }
                        break;

                    // On success the returned usericon is passed to the article page; on failure
                    // the page gets an empty string.
                    case 76:
                        UserInfo info4 = (UserInfo) param[1];
                        if ("1".equals(info4.getStatus())) {
                            publishArticleFragment.onUpLoadPicSuccess(info4.getUsericon());
                        } else {
                            // 标识上传失败 用于判断是否要阻止发文章。
                            publishArticleFragment.onUpLoadPicSuccess("");
                            showToast(info4.getErrmsg());
                        }
                        break;

                    // The outcome is only logged; apart from closing the dialog, nothing on screen
                    // changes.
                    case 81:
                        closeDialog();
                        StatusInfo info5 = (StatusInfo) param[1];
                        if ("1".equals(info5.getStatus())) {
                            LogUtil.e("保存草稿到服务器 success");
                        } else {
                            LogUtil.e("保存草稿到服务器 Failed");
                        }
                        break;
                }

            } else {
                // 服务端返回空值
                if (operType == 68) {
                    // A null response for the subscription request shows the error view, marks
                    // isError for the retry, and hides the titles and the header button. Null
                    // responses of other types only close the dialog and show the no-network
                    // toast.
                    mLoading.showError();
                    isError = true;
                    mRlTopTitles.setVisibility(View.INVISIBLE);
                    mHeadLayoutRight.setVisibility(View.INVISIBLE);
                }
                closeDialog();
                showToast(getResources().getString(R.string.http_no_net_tip));
            }
        } catch (Exception e) {
            // Every exception in response handling is printed and then ignored, so a failed
            // response leaves the screen as it was.
            e.printStackTrace();
        }
    }

    private void onPublishSuccess() {
        // Local broadcast with this action string; receivers must register the same action with
        // LocalBroadcastManager.
        Intent broadCastIntent = new Intent("com.ylh.article_post_success");
        boolean isBroadCastOk = LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(
                broadCastIntent); // 发送广播告知文章发布成功

        LogUtil.e("onPublishSuccess" + isBroadCastOk);

        AppUtils.showNoTitleDialog(this, "恭喜您，文章发布成功！", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked view's tag is cast to Dialog. Confirming opens
                // AboutMeArticalActivity with an empty userId and isme true, then finishes this
                // screen.
                Dialog dialog = (Dialog) v.getTag();
                dialog.dismiss();

                Intent it = new Intent(mContext, AboutMeArticalActivity.class);
                it.putExtra("userId", "");
                it.putExtra("isme", true);
                startActivity(it);
                finish();
            }
        });
    }

    // 滑动页面时执行。
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offset 0 is skipped, so a settled page keeps the margin set by the last frame. The page
        // index is ignored, and the offset alone covers the range between the two pages. Example:
        // halfway from page 0 with mSumWidth 180 gives leftMargin 90.
        if (positionOffset != 0) {
            mRelativeLayParams.leftMargin = (int) (mSumWidth * positionOffset);
            mBottomView.setLayoutParams(mRelativeLayParams);
        }
    }

    // 选中时执行
    @Override
    public void onPageSelected(int position) {
        // The selected title turns red and the other turns the secondary text color.
        mPagePosition = position;
        if (position == 0) {
            mTvLink.setTextColor(getResources().getColor(R.color.app_red_color));
            mTvArticle.setTextColor(getResources().getColor(R.color.app_text_color2));
        } else if (position == 1) {
            mTvLink.setTextColor(getResources().getColor(R.color.app_text_color2));
            mTvArticle.setTextColor(getResources().getColor(R.color.app_red_color));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header's right button publishes the content of the page being shown.
            case R.id.head_layout_right:
                publishArticle();
                break;

            case R.id.tv_link:
                mPager.setCurrentItem(0);
                break;
            case R.id.tv_article:
                mPager.setCurrentItem(1);
                break;
        }
    }

    private void publishArticle() {

        // Positions other than 0 and 1 do nothing.
        if (mPagePosition == 0) {
            publishLinkFragment.publishArticle();
        } else if (mPagePosition == 1) {
            publishArticleFragment.publishArticle();
        }
    }

    @Override
    public void onBackPressed() {
        // On the article page the back key does not leave the screen; the draft is saved first,
        // and this activity is passed as the OnBackListener whose onBack performs the real back.
        if (mPagePosition == 1) {
            publishArticleFragment.saveEditContent(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Serves the fixed two-entry fragments list; getItemId returns the position, so
     * FragmentPagerAdapter keys each fragment by its index.
     */
    public class PublishPagerAdapter extends FragmentPagerAdapter {

        public PublishPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * Calls the superclass back handling directly, skipping this class's onBackPressed, which
     * would otherwise send the article page back into saveEditContent.
     */
    @Override
    public void onBack() {
        super.onBackPressed();
    }
}
