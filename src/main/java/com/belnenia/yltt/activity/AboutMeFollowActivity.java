/*
 * Shows what the user follows in three tabs: posts, people and fans. Each tab is a fragment
 * created once in onCreate and handed out by TabAdapter by position. Replies to the fragments'
 * requests arrive in this activity's refresh and are routed by request code: 67 to the question
 * fragment, 71 to the user fragment. onActivityResult requests page 1 again for the matching tab
 * when a started screen returns result code 18.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.view.viewpagerindicator.TabPageIndicator;
import com.belnenia.yltt.entity.AsksInfo;
import com.belnenia.yltt.fragment.FansUserFragment;
import com.belnenia.yltt.fragment.FloowQuestionFragment;
import com.belnenia.yltt.fragment.FloowUserFragment;

public class AboutMeFollowActivity extends BaseActivity {

    public ViewPager mViewPager;

    public TabPageIndicator mIndicator;

    public TabAdapter mAdapter;

    FloowQuestionFragment floowQuestionFragment;

    FloowUserFragment floowUserFragment;

    FansUserFragment fansUserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollecation);
        ((TextView) findViewById(R.id.head_layout_tv)).setText("我的关注");

        floowQuestionFragment = new FloowQuestionFragment();
        floowUserFragment = new FloowUserFragment();
        fansUserFragment = new FansUserFragment();

        mIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        mIndicator.setTabPageIndicatorColor(
                R.color.fragment_message_value,
                R.color.app_btn_color);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of 3 exceeds the two other pages, so all three fragments stay loaded.
        mViewPager.setOffscreenPageLimit(3);

        mAdapter = new TabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mIndicator.setViewPager(mViewPager, 0);

        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        try {

            closeDialog();
            int operType = (Integer) param[0];
            switch (operType) {
                case 67://获取关注的问题
                    AsksInfo asksInfo = (AsksInfo) param[1];
                    // A null reply or a status other than "1" is reported as an error.
                    if (asksInfo == null || !asksInfo.getStatus().equals("1")) {
                        floowQuestionFragment.onResultError();
                    } else {
                        floowQuestionFragment.onResultSuccess(asksInfo.getArrAsk());
                    }
                    break;
                case 71://获取关注的用户

                    // The reply is passed on unchecked, so its null and status handling is left to
                    // floowUserFragment.onResult.
                    floowUserFragment.onResult(param[1]);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 19 pairs with the question tab and 20 with the user tab; each resets the
        // fragment's page to 1 before requesting the first page again.
        if (resultCode == 18 && requestCode == 19) {
            floowQuestionFragment.page = 1;
            floowQuestionFragment.httpQuestion(1);
        } else if (resultCode == 18 && requestCode == 20) {
            floowUserFragment.page = 1;
            floowUserFragment.httpFollowUser(1);
        }

    }

    public class TabAdapter extends FragmentPagerAdapter {

        FragmentManager fm;


        public TabAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;


        }

        @Override
        public String getPageTitle(int pos) {
            // Every position above 1 maps to fans; getCount keeps positions within 0 to 2.
            return pos == 0 ? "帖子" : pos == 1 ? "人" : "粉丝";
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances every time, the ones refresh and onActivityResult also
            // call directly.
            return position == 0 ? floowQuestionFragment : position == 1 ? floowUserFragment : fansUserFragment;

        }

    }
}
