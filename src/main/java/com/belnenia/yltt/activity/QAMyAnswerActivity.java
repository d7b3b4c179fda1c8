/*
 * Hosts two tabs of the current user's comments, one for post comments and one for article
 * comments, in a ViewPager linked to a TabPageIndicator. initView gives each fragment a "title"
 * argument, and TabAdapter reads it back as the tab label. This means every fragment in
 * fragmentList must carry arguments with that key. The pager and the indicator share the adapter,
 * so the tab order is the order of the list.
 */
package com.belnenia.yltt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.view.viewpagerindicator.TabPageIndicator;
import com.belnenia.yltt.fragment.MyAnswerArticleCollectFragment;
import com.belnenia.yltt.fragment.MyAnswerInvitationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论列表
 *
 */
public class QAMyAnswerActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TabAdapter mAdapter;
    private TabPageIndicator mIndicator;

    /**
     * Index 0 holds post comments and index 1 holds article comments; this is also the tab order.
     */
    private ArrayList<Fragment> fragmentList;

    private MyAnswerInvitationFragment myAnswerInvitationragment;
    private MyAnswerArticleCollectFragment answerArticleFragment;

    private TextView head_layout_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollecation);
        initView();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    void initView(){
        head_layout_tv= (TextView) findViewById(R.id.head_layout_tv);
        head_layout_tv.setText("我的评论");

        myAnswerInvitationragment = new MyAnswerInvitationFragment();
        Bundle myAnswerInvitationBundle = new Bundle();
        myAnswerInvitationBundle.putString("title", "帖子评论");
        myAnswerInvitationragment.setArguments(myAnswerInvitationBundle);

        answerArticleFragment = new MyAnswerArticleCollectFragment();
        Bundle answerArticleBundle = new Bundle();
        answerArticleBundle.putString("title", "文章评论");
        answerArticleFragment.setArguments(answerArticleBundle);

        fragmentList = new ArrayList<>();
        fragmentList.add(myAnswerInvitationragment);
        fragmentList.add(answerArticleFragment);

        mIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        mIndicator.setTabPageIndicatorColor(R.color.fragment_message_value, R.color.app_btn_color);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of 1 keeps the neighbouring page alive, so with two tabs both fragments stay in
        // memory.
        mViewPager.setOffscreenPageLimit(1);
        mAdapter = new TabAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        // Must run after setAdapter, because the indicator builds its tabs from the adapter's
        // count and titles; it starts on tab 0.
        mIndicator.setViewPager(mViewPager, 0);
    }

    /**
     * Serves pages straight from the given fragment list by position, with no copying or lazy
     * creation.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList;
        FragmentManager fm;

        public TabAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fm = fm;
            this.fragmentList = fragmentList;
        }

        /**
         * The inherited id is the position, which FragmentPagerAdapter uses to find an
         * already-added fragment again.
         */
        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public String getPageTitle(int position) {
            // Throws a NullPointerException if a fragment was added without arguments.
            return fragmentList.get(position).getArguments().getString("title");
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        /**
         * The inherited result is POSITION_UNCHANGED, so existing pages are kept when the adapter
         * is notified.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

}
