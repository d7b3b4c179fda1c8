/*
 * Hosts a post-publishing screen: one PublishPostFragment shown in a ViewPager, with the header's
 * right button sending publish to that fragment. Server replies arrive through refresh by
 * operation code: 81 logs a draft save, 99 clears the fragment and shows a success dialog that
 * opens the user's own post list, and 100 passes an uploaded image url back to the fragment. A
 * null reply shows a network message and, for code 68, the error view. Back is handed to the
 * fragment to save the edit, and the default back runs only when it calls onBack.
 */
package com.belnenia.yltt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.PersinalRssInfo;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.fragment.PublishPostFragment;

import java.util.ArrayList;
import java.util.List;

public class QAQActivity1 extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,PublishPostFragment.OnBackListener {

    private ViewPager mPager;
    private RelativeLayout mHeadLayoutRight;
    private LoadingLayout mLoading;

    /**
     * Holds the single publish fragment; the pager adapter reads pages and count from this list.
     */
    private List<Fragment> fragments;
    private PublishPostFragment publishArticleFragment;

    private UserInfo currentUser;
    private View mBottomView;
    private PersinalRssInfo persinalRssInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        initView();
        initData();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    private void initView() {
        mBottomView = findViewById(R.id.bottom_view);
        mHeadLayoutRight = (RelativeLayout) findViewById(R.id.head_layout_right);
        mHeadLayoutRight.setOnClickListener(this);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.addOnPageChangeListener(this);
        mLoading = (LoadingLayout) findViewById(R.id.loading);
        mLoading.showContent();
    }

    private void initData() {
        //init fragments
        fragments = new ArrayList<Fragment>();
        publishArticleFragment = new PublishPostFragment();
        fragments.add(publishArticleFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        mPager.setAdapter(new PublishPagerAdapter(fragmentManager));
        // The logged-in user is read once when the screen is set up.
        currentUser = MyApplication.getCurrentUser();
    }

    /**
     * 服务器返回数据
     */
    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // Exceptions from casting param are caught and printed, so a bad reply does not crash the
        // screen.
        try {
            int operType = (Integer) param[0];
            if (param[1] != null) {
                switch (operType) {
                    case 81://保存草稿箱
                        // Codes 81 and 99 close the progress dialog; code 100 leaves it as is.
                        closeDialog();
                        StatusInfo statusInfo = (StatusInfo) param[1];
                        if ("1".equals(statusInfo.getStatus())) {
                            LogUtil.e("保存草稿到服务器 success");
                        } else {
                            LogUtil.e("保存草稿到服务器 Failed");
                        }
                        break;
                    case 99://提交于线程发言
                        closeDialog();
                        BaseInfo baseInfo = (BaseInfo) param[1];
                        if ("1".equals(baseInfo.getStatus())) {
                            mLoading.showContent();
                            // The fragment's content is cleared before the success dialog, so
                            // leaving the screen does not keep the posted text.
                            publishArticleFragment.clearForData();
                            onPublishSuccess();
                        } else {
                            showToast("数据异常");
                        }
                        break;
                    case 100://上传图片返回数据
                        UserInfo userInfo = (UserInfo) param[1];
                        if ("1".equals(userInfo.getStatus())) {
                            // On success the fragment gets the uploaded image's url from
                            // getUsericon.
                            publishArticleFragment.onUpLoadPicSuccess(userInfo.getUsericon());
                        } else {
                            // On failure the fragment still gets a call, with an empty url,
                            // followed by the server's message.
                            publishArticleFragment.onUpLoadPicSuccess("");
                            showToast(userInfo.getErrmsg());
                        }
                        break;
                }
            } else {
                // For code 68 the error view is shown and the publish button hidden, as well as
                // the toast.
                if (operType == 68) {
                    mLoading.showError();
                    mHeadLayoutRight.setVisibility(View.INVISIBLE);
                }
                closeDialog();
                showToast(getResources().getString(R.string.http_no_net_tip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPublishSuccess() {
        AppUtils.showNoTitleDialog(this,"恭喜您！发帖成功", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog d = (Dialog) v.getTag();
                d.dismiss();
                Intent it = new Intent(mContext,QAMyQActivity.class);
                // isme true makes the post list use its own-posts header; userId is passed empty.
                it.putExtra("userId", "");
                it.putExtra("isme", true);
                startActivity(it);
                finish();
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {


    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_layout_right:
                StatisticsConfig.doEvent(this,StatisticsConfig.CLUB_POST);
                publishArticle();
                break;
            case R.id.tv_link:
                mPager.setCurrentItem(0);
                break;
            case R.id.tv_article:
                // With only one fragment in the pager, index 0 is the only existing page.
                mPager.setCurrentItem(1);
                break;
        }
    }

    public class PublishPagerAdapter extends FragmentPagerAdapter {

        public PublishPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the fragment's own id rather than its position.
            return fragments.get(position).getId();
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 发布文章事件
     */
    private void publishArticle() {
        publishArticleFragment.publishArticle();
    }

    @Override
    public void onBackPressed() {
        // Back is not passed to super here; the fragment receives this activity and the default
        // back runs only through onBack.
        publishArticleFragment.saveEditContent(this);
    }

    @Override
    public void onBack() {
        // Performs the real back action that onBackPressed above holds back.
        super.onBackPressed();
    }
}
