/*
 * Shows the user's drafts in two swipeable tabs, answers first and articles second, with a tab
 * indicator above the pager. Each fragment's requests are answered through this activity's
 * refresh, which routes replies by request code to the matching fragment. Codes 77 and 78 go to
 * the article drafts, and 79 and 978 go to the answer drafts. Tab titles are stored in each
 * fragment's arguments under "title", and TabAdapter reads them back from there.
 */
package com.belnenia.yltt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.view.viewpagerindicator.TabPageIndicator;
import com.belnenia.yltt.entity.DrafArticleInfo;
import com.belnenia.yltt.entity.DraftAnswerInfo;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.fragment.AnswerDraftFragment;
import com.belnenia.yltt.fragment.ArticleDraftFragment;

import java.util.ArrayList;
import java.util.List;

public class AboutMeDraftActivity extends BaseActivity{

    @BindView(R.id.head_layout_tv)
    protected TextView mTvTitle;

    protected AnswerDraftFragment answerDraftFragment;

    protected ArticleDraftFragment articleDraftFragment;

    protected List<Fragment> fragmentList;

    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    protected TabPageIndicator mIndicator;

    protected TabAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollecation);
        initView();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    private void initView() {
        ButterKnife.bind(this);
        mTvTitle.setText("我的草稿");
        answerDraftFragment = new AnswerDraftFragment();
        Bundle answer = new Bundle();
        // TabAdapter.getPageTitle reads this key, so every fragment in fragmentList needs a
        // "title" argument or the title lookup fails.
        answer.putString("title", "评论");
        answerDraftFragment.setArguments(answer);
        articleDraftFragment = new ArticleDraftFragment();
        Bundle article = new Bundle();
        article.putString("title", "文章");
        articleDraftFragment.setArguments(article);

        fragmentList = new ArrayList<>();
        // Insertion order is tab order: index 0 is answers, index 1 is articles, and setViewPager
        // below opens index 0.
        fragmentList.add(answerDraftFragment);
        fragmentList.add(articleDraftFragment);

        mIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        mIndicator.setTabPageIndicatorColor(
                R.color.fragment_message_value,
                R.color.app_btn_color);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of 1 keeps the page beside the current one loaded, which with two tabs covers
        // both fragments.
        mViewPager.setOffscreenPageLimit(1);
        mAdapter = new TabAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);

        mIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        try {
            // param[0] is the request code and param[1] the parsed reply; in each case a null
            // reply or a status other than "1" goes to the fragment's error handler.
            int operType = (Integer) param[0];
            closeDialog();
            switch (operType) {

                // 77 and 79 deliver draft lists to onResultSuccess; 78 and 978 report to
                // onDeleteSuccess or onDeleteFailed of the article and answer fragments.
                case 77:
                    DrafArticleInfo dai = (DrafArticleInfo) param[1];
                    if (dai != null && dai.getStatus().equals("1")) {
                        LogUtil.e("GET_ARTICLE_DRAF: " + dai.toString());
                        articleDraftFragment.onResultSuccess(dai.getArticles());
                    } else {
                        articleDraftFragment.onResultError();
                    }
                    break;
                case 79:
                    DraftAnswerInfo dsi = (DraftAnswerInfo) param[1];
                    if (dsi != null && dsi.getStatus().equals("1")) {
                        answerDraftFragment.onResultSuccess(dsi.getArrAnswer());
                    } else {
                        answerDraftFragment.onResultError();
                    }
                    break;
                case 78:
                    StatusInfo articleInfo = (StatusInfo) param[1];
                    if (articleInfo != null && articleInfo.getStatus().equals("1")) {
                        articleDraftFragment.onDeleteSuccess();
                    } else {
                        articleDraftFragment.onDeleteFailed();
                    }
                    break;
                case 978:
                    StatusInfo answerInfo = (StatusInfo) param[1];
                    if (answerInfo != null && answerInfo.getStatus().equals("1")) {
                        answerDraftFragment.onDeleteSuccess();
                    } else {
                        answerDraftFragment.onDeleteFailed();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Count, items and titles all come from the list passed in, which here is the activity's own
     * fragmentList.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        FragmentManager fm;
        List<Fragment> fragmentList;

        public TabAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fm = fm;

            this.fragmentList = fragmentList;

        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public String getPageTitle(int pos) {
            // The title is the fragment's "title" argument, e.g. 评论 for position 0.
            return fragmentList.get(pos).getArguments().getString("title");
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}
