/*
 * Shows the user's points balance with links to the rule and mall web pages, plus a points history
 * loaded page by page. getMallData fetches the balance and the two URLs once. getMingXi appends
 * the next page whenever the list reaches its last row. isLoading keeps to one request in flight,
 * and hasMore stops paging after an empty or non-1 reply. onClick opens the chosen URL only after
 * mall data has arrived.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.adapter.JiFenmingxiAdapter;
import com.belnenia.yltt.entity.MallDataMode;
import com.belnenia.yltt.entity.MallMinghXiMode;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 积分商城：积分余额、规则和商城页面，以及积分明细（滑到底加载下一页）
 */
public class MyJiFenMallActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvIntegral;
    private ArrayList<MallMinghXiMode.MallMingXiData> mList = new ArrayList<MallMinghXiMode.MallMingXiData>();
    private JiFenmingxiAdapter mAdapter;
    private MallDataMode mMallData;
    /**
     * Empty string when no user is logged in; the requests are still sent with it.
     */
    private String userId;
    /**
     * The next page to request, starting at 1; it advances only after a page returns rows.
     */
    private int page = 1;
    /**
     * True while a history request is pending, so scroll events during that time do not send
     * duplicates.
     */
    private boolean isLoading;
    /**
     * Cleared once a reply has no rows or a non-1 status, and never set back to true, so paging
     * stops for the rest of the screen's life.
     */
    private boolean hasMore = true;
    private YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_mall);
        ((TextView) findViewById(R.id.head_layout_tv)).setText("积分商城");
        UserInfo user = getCurrentUser();
        userId = user == null ? "" : user.getId();
        mTvIntegral = (TextView) findViewById(R.id.tv_integral);
        findViewById(R.id.tv_rule).setOnClickListener(this);
        findViewById(R.id.tv_mall).setOnClickListener(this);
        ListView lv = (ListView) findViewById(R.id.lv_mingxi);
        mAdapter = new JiFenmingxiAdapter(this, mList);
        lv.setAdapter(mAdapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, e.g. first 15 plus 5 visible >= 20 total.
                // The totalItemCount > 0 check keeps an empty list from triggering a load; the
                // first page comes from onCreate.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    getMingXi();
                }
            }
        });
        getMallData();
        getMingXi();
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    private void getMallData() {
        api.getmalldata(RetrofitUtils.getPublicParams(), userId, new RetrofitUtils.ActivityCallback<MallDataMode>(this) {
            @Override
            public void success(MallDataMode mallDataMode, Response response) {
                if (mallDataMode.status == 1) {
                    mMallData = mallDataMode;
                    mTvIntegral.setText(mallDataMode.integral);
                } else {
                    showToast(mallDataMode.errmsg);
                }
            }
        });
    }

    private void getMingXi() {
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        api.getmallMingXiList(RetrofitUtils.getPublicParams(), userId, page, new RetrofitUtils.ActivityCallback<MallMinghXiMode>(this) {
            @Override
            public void success(MallMinghXiMode mode, Response response) {
                isLoading = false;
                // A non-1 status is treated like the end of the list, so an error reply also stops
                // further paging.
                if (mode.status == 1 && mode.integral_list != null && mode.integral_list.size() > 0) {
                    mList.addAll(mode.integral_list);
                    mAdapter.notifyDataSetChanged();
                    page++;
                } else {
                    hasMore = false;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // isLoading is reset before delegating, so the next scroll can request again. page
                // is unchanged, so that retry asks for the same page.
                isLoading = false;
                super.failure(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before getMallData succeeds are ignored, because both URLs come from
        // that reply.
        if (mMallData == null) {
            return;
        }
        // Any view other than tv_rule (here tv_mall) opens login_url.
        String url = v.getId() == R.id.tv_rule ? mMallData.rule_url : mMallData.login_url;
        if (!TextUtils.isEmpty(url)) {
            Intent it = new Intent(this, WebViewActivity.class);
            it.putExtra("url", url);
            // The tapped view's label doubles as the web page title.
            it.putExtra("title", ((TextView) v).getText().toString());
            it.putExtra("isShare", false);
            startActivity(it);
        }
    }
}
