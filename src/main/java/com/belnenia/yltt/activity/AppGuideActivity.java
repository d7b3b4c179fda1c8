/*
 * Shows a three-page swipeable intro built from in-code text and colour arrays, then leaves for
 * the next screen. The pager adapter creates a plain TextView for each page, and a page listener
 * relabels the single button. Tapping that button on any page calls goNext. goNext records that
 * the guide was seen, then picks the next activity from the saved ad image path and the fatherTags
 * entry in MyApplication.hashMap.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.SharedPrefUtils;

import java.io.File;

/**
 * 引导页：首次启动时显示，结束时写入 AppInitFlag，再按启动页的顺序进入广告、标签或主页
 */
public class AppGuideActivity extends BaseActivity {

    /**
     * Indexed by page position together with PAGE_COLORS, so both arrays must keep the same
     * length; getCount takes the page count from this array only.
     */
    private static final String[] PAGE_TEXTS = {"资讯\n每日精选行业头条", "社区\n与同行交流问答", "发现\n订阅、求职与招聘"};
    private static final String[] PAGE_COLORS = {"#3F8FD2", "#35A675", "#E07B39"};

    private Button mBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_guide);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        mBtn = (Button) findViewById(R.id.guide_btn);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_TEXTS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView tv = new TextView(AppGuideActivity.this);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(26);
                tv.setTextColor(Color.WHITE);
                // Color.parseColor throws on a malformed string, so each PAGE_COLORS entry must
                // stay a valid #RRGGBB value.
                tv.setBackgroundColor(Color.parseColor(PAGE_COLORS[position]));
                tv.setText(PAGE_TEXTS[position]);
                container.addView(tv);
                return tv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three texts, only page index 2 shows the confirm label and every other page
                // offers skip. The button keeps its layout text until the first page change,
                // because this only runs when the selected page changes.
                mBtn.setText(position == PAGE_TEXTS.length - 1 ? "立即体验" : "跳过");
            }
        });
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
    }

    private void goNext() {
        // The flag is written before the target is chosen, so skipping from the first page also
        // counts as having seen the guide.
        SharedPrefUtils.saveBoolean(this, "AppInitFlag", true);
        // 与启动页相同：有广告图先看广告，已取到标签（需选标签）去选标签，否则进主页
        String imgPath = SharedPrefUtils.getString(mContext, "InitializeImgUrl", "");
        Class<?> next;
        // A stored path is not enough on its own; the file must still be on disk, otherwise the ad
        // screen is passed over.
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            next = AppAdvicesActivity.class;
        } else if (MyApplication.hashMap.get("fatherTags") != null) {
            next = UserTagListActivity.class;
        } else {
            next = MainActivity.class;
        }
        startActivity(new Intent(this, next));
        // finish removes the guide from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
