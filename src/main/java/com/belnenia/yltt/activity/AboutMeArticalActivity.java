/*
 * Hosts two tabs, articles and subscriptions, for one user's publications and routes network
 * results to them. onCreate builds both fragments up front with one shared argument Bundle. A
 * FragmentPagerAdapter returns these fixed instances by position. refresh receives the request
 * code and the parsed response, closes the progress dialog, and then calls the success, error or
 * delete callback on the matching fragment.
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
import com.belnenia.yltt.entity.QAAritcalAndType;
import com.belnenia.yltt.entity.QAListSubscriptionInfo;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.fragment.ArticalFragment;
import com.belnenia.yltt.fragment.RssFragment;

/**
 * 我的发布：文章和订阅两个标签页（extras userId，"" 为当前用户；isme）。
 * 请求由两个 fragment 经本页发出，结果 65/66/251 在 refresh 中转给它们
 */
public class AboutMeArticalActivity extends BaseActivity {

    /**
     * Kept so refresh can call back into the article tab, for both list results and delete
     * results.
     */
    private ArticalFragment articalFragment;
    private RssFragment rssFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollecation);
        boolean isMe = getIntent().getBooleanExtra("isme", false);
        ((TextView) findViewById(R.id.head_layout_tv)).setText(isMe ? "我的发布" : "TA的发布");

        Bundle args = new Bundle();
        String userId = getIntent().getStringExtra("userId");
        // Both fragments share this Bundle. A null extra becomes "", so each fragment always gets
        // a non-null userId.
        args.putString("userId", userId == null ? "" : userId);
        articalFragment = new ArticalFragment();
        articalFragment.setArguments(args);
        rssFragment = new RssFragment();
        rssFragment.setArguments(args);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        indicator.setTabPageIndicatorColor(R.color.fragment_message_value, R.color.app_btn_color);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the subscription tab; getCount limits positions
                // to 0 and 1.
                return position == 0 ? articalFragment : rssFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "文章" : "订阅";
            }
        });
        indicator.setViewPager(viewPager, 0);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // The dialog is closed before the result is examined, so it goes away even when the
        // response is bad.
        closeDialog();
        try {
            // param[0] is the request code and param[1] is the parsed response. A wrong type or an
            // empty array throws, and the exception is only printed in the catch. Codes other than
            // 65, 66 and 251 are ignored.
            switch ((Integer) param[0]) {
                case 65: {
                    QAAritcalAndType info = (QAAritcalAndType) param[1];
                    // A null body or any status other than "1" counts as failure.
                    if (info == null || !"1".equals(info.getStatus())) {
                        articalFragment.onResultError();
                    } else {
                        articalFragment.onResultSuccess(info.getArrArticleInfo());
                    }
                }
                break;
                case 66: {
                    QAListSubscriptionInfo info = (QAListSubscriptionInfo) param[1];
                    if (info == null || !"1".equals(info.getStatus())) {
                        rssFragment.onResultError();
                    } else {
                        rssFragment.onResultSuccess(info.getArrSubscription());
                    }
                }
                break;
                case 251: {
                    StatusInfo info = (StatusInfo) param[1];
                    if (info != null && "1".equals(info.getStatus())) {
                        articalFragment.onDeleteSuccess();
                    } else {
                        articalFragment.onDeleteFailed();
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
