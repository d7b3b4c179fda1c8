/*
 * Shows the job-seeking screen: a header with search and resume buttons above a two-tab pager, one
 * tab for positions (职位) and one for companies (公司). onCreate builds the views and tabs first, and
 * only then requests the job filter conditions for region and position type. A successful response
 * is kept in a static field shared by every instance of the activity. getJobConditionsMode hands
 * that field out, and later instances pass it to their fragments as the "data" argument.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.SearchActivity;
import com.belnenia.yltt.common.view.viewpagerindicator.TabPageIndicator;
import com.belnenia.yltt.entity.JobWantedConditionsMode;
import com.belnenia.yltt.find.fragment.JobWantedPostFragment;
import com.belnenia.yltt.find.fragment.RecruitmentFragment;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * @Description: 求职
 */
public class JobWantedActivity extends BaseActivity implements View.OnClickListener{
    /*页面*/
    private TextView head_layout_tv;
    private ImageView head_right_img1,head_right_img2;
    private TabPageIndicator mIndicator;
    private ViewPager mViewPager;
    private TabAdapter mAdapter;
    private ArrayList<Fragment> fragmentList;
    private JobWantedPostFragment jobwantedFragment;//职位
    private RecruitmentFragment recruitmentFragment;//公司

    /*数据*/
    private static JobWantedConditionsMode assignmentListMode;
    /**
     * Comma-separated condition groups sent with getJobConditions, so one call asks for both the
     * region and the position-type filters.
     */
    private String conditions="region,position_type";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_wanted);
        // initView runs before initData, so each fragment's "data" argument is whatever the static
        // field holds at that moment: null on the first launch in a process, otherwise the
        // conditions from an earlier instance's successful request.
        initView();
        initData();
    }

    private void initData() {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getJobConditions(RetrofitUtils.getPublicParams(),conditions, new RetrofitUtils.ActivityCallback<JobWantedConditionsMode>(this) {
            @Override
            public void success(JobWantedConditionsMode assignmentListMode, Response response) {
                // Only status 1 is stored, and any other status leaves the previous shared value
                // (possibly null) in place. The store is static, so it outlives this activity and
                // is seen by every later instance.
                if (assignmentListMode.status ==1){
                    JobWantedActivity.assignmentListMode = assignmentListMode;
                 }
             }
        });
    }
    /**
     * Returns the shared conditions, which stay null until some instance has received a response
     * with status 1.
     */
    public JobWantedConditionsMode getJobConditionsMode(){
        return assignmentListMode ;
    }

    private void initView() {
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        head_right_img1 = (ImageView) findViewById(R.id.head_right_img1);
        head_right_img2 = (ImageView) findViewById(R.id.head_right_img2);
        head_layout_tv.setText("\u6c42\u804c");//求职
        head_right_img1.setVisibility(View.VISIBLE);
        head_right_img2.setVisibility(View.VISIBLE);

        jobwantedFragment = new JobWantedPostFragment();
        Bundle answerBundle = new Bundle();
        answerBundle.putString("title","职位");
        answerBundle.putSerializable("data",assignmentListMode);
        jobwantedFragment.setArguments(answerBundle);
        jobwantedFragment.setArguments(answerBundle);

        recruitmentFragment = new RecruitmentFragment();
        Bundle articleBundle = new Bundle();
        articleBundle.putString("title","公司");
        articleBundle.putSerializable("data",assignmentListMode);
        recruitmentFragment.setArguments(articleBundle);
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(jobwantedFragment);
        fragmentList.add(recruitmentFragment);
        mIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        mIndicator.setTabPageIndicatorColor(R.color.fragment_message_value, R.color.app_btn_color);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps one page on each side alive, so with two tabs both fragments stay created once the
        // pager is laid out.
        mViewPager.setOffscreenPageLimit(1);
        mAdapter = new TabAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        // Binds the indicator to the pager and selects tab 0, the positions tab.
        mIndicator.setViewPager(mViewPager, 0);
        head_right_img1.setOnClickListener(this);
        head_right_img2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both header icons are routed here, and any other view id falls through with no action.
        switch (v.getId()){
            case R.id.head_right_img1://搜索
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
            case R.id.head_right_img2://我的简历
                intent = new Intent(this, MyResumeActivity.class);
                startActivity(intent);
                break;
           }
    }

    /**
     * Serves the fixed, prebuilt fragment list. Tab titles come from each fragment's "title"
     * argument, so every fragment in the list needs arguments with that key or getPageTitle
     * throws.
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
        public String getPageTitle(int position) {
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
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

}
