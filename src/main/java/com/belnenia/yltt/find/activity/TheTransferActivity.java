/*
 * Shows the transfer screen: it requests a MyConditionsMode from the server when created and, on
 * success, builds one TheTransferFragment tab per entry of info.type in a ViewPager with a
 * TabPageIndicator. The header's right icon toggles a popup with two entries that open
 * SendMsgInfoActivity or MyMsgInfoActivity, each given the current tab index and the fetched
 * model. These run only after the login check passes and the model has arrived. The model lives in
 * one field read by the adapter, the popup actions and getMyConditionsMode.
 */
package com.belnenia.yltt.find.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.common.view.viewpagerindicator.TabPageIndicator;
import com.belnenia.yltt.entity.MyConditionsMode;
import com.belnenia.yltt.find.fragment.TheTransferFragment;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.List;

import retrofit.client.Response;

public class TheTransferActivity extends BaseActivity implements View.OnClickListener {

    private View title;
    private ImageView head_right_img3;
    private TextView head_layout_tv;
    private TabPageIndicator mIndicator;
    private ViewPager mViewPager;
    private TabAdapter mAdapter;
    /**
     * Null until the request succeeds; the adapter's fragments receive it through their arguments.
     */
    private MyConditionsMode myConditionsMode;
    private TextView send_msg;
    /**
     * Non-null only while the popup is showing; both the dismiss listener and closePopupWindow
     * reset it, so the next tap builds a fresh one.
     */
    private PopupWindow popupWindow;
    private TextView my_msg_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_transfer);
        // Views must be bound before the request, because its success callback uses mViewPager and
        // mIndicator.
        initView();
        YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
        // Only success is handled here, so on failure no adapter is set and the indicator is never
        // made visible.
        api.getConditions(RetrofitUtils.getPublicParams(), new RetrofitUtils.ActivityCallback<MyConditionsMode>(this) {
            @Override
            public void success(MyConditionsMode myConditionsMode, Response response) {
                TheTransferActivity.this.myConditionsMode = myConditionsMode;
                initData();
            }
        });
    }

    private void initData() {
        // The adapter keeps the model's type list itself; getCount treats a null list as zero
        // tabs.
        mAdapter = new TabAdapter(getSupportFragmentManager(), myConditionsMode.info.type);
        mViewPager.setAdapter(mAdapter);
        // Keeps every page alive, e.g. with 4 types a limit of 4 means no tab fragment is
        // destroyed while swiping.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        // Selects the first tab when the pager is attached.
        mIndicator.setViewPager(mViewPager, 0);
        mIndicator.setVisibility(View.VISIBLE);
    }

    private void initView() {
        title = findViewById(R.id.title);
        head_right_img3 = (ImageView) findViewById(R.id.head_right_img3);
        head_right_img3.setVisibility(View.VISIBLE);
        head_right_img3.setOnClickListener(this);
        head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);
        head_layout_tv.setText("转让");
        mIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        // Passes color resource ids for the indicator's tab styling.
        mIndicator.setTabPageIndicatorColor(R.color.fragment_message_value, R.color.app_btn_color);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    public class TabAdapter extends FragmentPagerAdapter {

        private final List<MyConditionsMode.InfoBean.TypeBean> type;

        public TabAdapter(FragmentManager fragmentManager, List<MyConditionsMode.InfoBean.TypeBean> type) {
            super(fragmentManager);
            this.type = type;
        }

        @Override
        public String getPageTitle(int position) {
            // Tab titles come straight from each type entry's name.
            return type.get(position).name;
        }

        @Override
        public int getCount() {
            return type == null ? 0 : type.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position;
            // each fragment gets its index and the whole model as arguments.
            TheTransferFragment fragment = new TheTransferFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putSerializable("data", myConditionsMode);
            fragment.setArguments(bundle);
            return fragment;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_img3:
                try {
                    // A tap while the popup is open closes it instead of opening a second one.
                    if (popupWindow == null) {
                        View view = View.inflate(this, R.layout.personal_my_two_dimension2, null);
                        send_msg = (TextView) view.findViewById(R.id.send_msg);
                        send_msg.setOnClickListener(this);
                        my_msg_info = (TextView) view.findViewById(R.id.my_msg_info);
                        my_msg_info.setOnClickListener(this);
                        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        // A non-null background lets touches outside the popup dismiss it.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setTouchable(true);
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                popupWindow = null;
                            }
                        });
                        popupWindow.showAsDropDown(this.title, 9000, 0);
                    } else {
                        closePopupWindow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.send_msg:
                // Continues only when actionNeedLogin() returns false, and silently does nothing
                // if the model has not arrived yet.
                if (!actionNeedLogin()) {
                    if (myConditionsMode != null) {
                        Intent intent = new Intent(this, SendMsgInfoActivity.class);
                        // The current tab index tells the next screen which type was selected.
                        intent.putExtra("position", mViewPager.getCurrentItem());
                        intent.putExtra("data", myConditionsMode);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.my_msg_info:
                // Same login and model checks as send_msg, but opens the user's own entries.
                if (!actionNeedLogin()) {
                    if (myConditionsMode != null) {
                        Intent intent = new Intent(this, MyMsgInfoActivity.class);
                        intent.putExtra("position", mViewPager.getCurrentItem());
                        intent.putExtra("data", myConditionsMode);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    private void closePopupWindow() {
        // Does nothing when no popup exists or it is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Returns null until the conditions request succeeds.
     */
    public MyConditionsMode getMyConditionsMode() {
        return myConditionsMode;
    }
}
