/*
 * Shows the user's own posted information, split into three tabs by review state. The "position"
 * extra and the serialized conditions under "data" come from the launching intent. The conditions
 * are handed to each tab fragment under "ConditionsMode", and both values are forwarded again when
 * the user posts or reopens the list. A header "more" icon toggles a popup menu whose two entries
 * are handled by the same onClick switch as the icon itself.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.view.NoScrollViewPager;
import com.belnenia.yltt.common.view.viewpagerindicator.TabPageIndicator;
import com.belnenia.yltt.entity.MyConditionsMode;
import com.belnenia.yltt.find.fragment.MyMsgInfoAuditedFragment;
import com.belnenia.yltt.find.fragment.MyMsgInfoHavaDeletedFragment;
import com.belnenia.yltt.find.fragment.MyMsgInfoUnderReviewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的信息
 */
public class MyMsgInfoActivity extends BaseActivity implements View.OnClickListener {
    /*页面布局*/
    private TextView head_layout_tv,send_msg,my_msg_info;
    private TabPageIndicator mIndicator;
    private ImageView head_right_img3;
    private NoScrollViewPager mViewPager;
    private PopupWindow popupWindow;
    private TabAdapter mAdapter;
    private ArrayList<Fragment> fragmentList;
    private MyMsgInfoAuditedFragment auditedFragment;//已审核
    private MyMsgInfoUnderReviewFragment underReviewFragment;//审核中
    private MyMsgInfoHavaDeletedFragment havaDeletedFragment;//已删除
    private View title;

    /*数据*/
    private int position;
    private MyConditionsMode myConditionsMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg_info);
        // Defaults to 0 when the extra is absent. Here it is only passed on and is never used to
        // pick a tab.
        position = getIntent().getIntExtra("position",0);
        // May be null if the caller sent no "data" extra; the null then reaches every fragment and
        // both forwarded intents unchanged.
        myConditionsMode = (MyConditionsMode) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        head_right_img3 = (ImageView) findViewById(R.id.head_right_img3);
        head_right_img3.setVisibility(View.VISIBLE);
        head_right_img3.setOnClickListener(this);
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        title = (View) findViewById(R.id.title);
        head_layout_tv.setText("\u6211\u7684\u4fe1\u606f");//我的信息

        auditedFragment = new MyMsgInfoAuditedFragment();
        Bundle answerBundle = new Bundle();
        answerBundle.putString("title","已审核");
        answerBundle.putSerializable("ConditionsMode",myConditionsMode);
        auditedFragment.setArguments(answerBundle);

        underReviewFragment = new MyMsgInfoUnderReviewFragment();
        Bundle articleBundle = new Bundle();
        articleBundle.putString("title","审核中");
        articleBundle.putSerializable("ConditionsMode",myConditionsMode);
        underReviewFragment.setArguments(articleBundle);

        havaDeletedFragment = new MyMsgInfoHavaDeletedFragment();
        Bundle deleletBundle = new Bundle();
        deleletBundle.putString("title","已删除");
        deleletBundle.putSerializable("ConditionsMode",myConditionsMode);
        havaDeletedFragment.setArguments(deleletBundle);

        fragmentList = new ArrayList<Fragment>();
        // Positions are 0 已审核, 1 审核中, 2 已删除. The "position" extra is the hall's info.type
        // index, which onClick passes on.
        fragmentList.add(auditedFragment);
        fragmentList.add(underReviewFragment);
        fragmentList.add(havaDeletedFragment);

        mIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        mIndicator.setTabPageIndicatorColor(R.color.fragment_message_value, R.color.app_btn_color);

        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mViewPager.setOffscreenPageLimit(1);
        mAdapter = new TabAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        // Starts on tab 0, 已审核, whatever the position extra holds.
        mIndicator.setViewPager(mViewPager, 0);
        //设置全部
        mViewPager.setOffscreenPageLimit(3);
        // Returning false leaves each touch unconsumed, so the pager still receives it just as it
        // would without this listener.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.head_right_img3://更多
                try {
                    // The field doubles as a shown flag: when it is null, the tap builds and shows
                    // a popup; otherwise the tap closes the current one.
                    if (popupWindow==null) {
                        View view = View.inflate(this, R.layout.personal_my_two_dimension2, null);

                        send_msg = (TextView) view.findViewById(R.id.send_msg);
                        // The popup entries use this activity as their listener, so their clicks
                        // arrive in the send_msg and my_msg_info cases below.
                        send_msg.setOnClickListener(this);
                        my_msg_info = (TextView) view.findViewById(R.id.my_msg_info);
                        my_msg_info.setOnClickListener(this);

                        // 产生一个PopupWindow,设置wrap_content
                        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                        // With a background drawable set, the focusable popup can be dismissed by
                        // touching outside it.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setTouchable(true);
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                // Clearing the field on every dismissal, including outside
                                // touches, lets the next tap on the icon build a fresh popup
                                // instead of calling closePopupWindow.
                                popupWindow = null;
                            }
                        });
                        popupWindow.showAsDropDown(title,9000,0);
                    }else {
                        closePopupWindow();
                    }

                }catch (Exception e){
                    // Any failure while building or showing the popup is printed and otherwise
                    // ignored, so the tap simply does nothing more.
                    e.printStackTrace();
                }
                break;
            case R.id.send_msg://发布信息
                intent = new Intent(this, SendMsgInfoActivity.class);
                // Carries on the same position and conditions this screen was started with,
                // including a null conditions value.
                intent.putExtra("position", position);
                intent.putExtra("data",myConditionsMode);
                startActivity(intent);
                break;
            case R.id.my_msg_info://我的信息
                // Opens another instance of this activity on top, carrying the same info.type index
                // and conditions.
                intent = new Intent(this, MyMsgInfoActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("data",myConditionsMode);
                startActivity(intent);
                break;
         }
    }

    /**
     * Pager adapter over the prebuilt list, with titles read from each fragment's "title"
     * argument, so a fragment without arguments would make getPageTitle throw.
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
    }

    /**
     * Does nothing when there is no popup or it is already hidden. dismiss also runs the onDismiss
     * listener, which clears the field as well.
     */
    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
