/*
 * Shows the follow list of the user whose id arrives in the "userId" intent extra. onCreate builds
 * the views and requests the list once through the Retrofit API. The reply fills a
 * UserFollowAdapter, and the loading layout switches between content, empty and error states.
 * Tapping the loading layout shows the loading state and requests the list again.
 */
package com.belnenia.yltt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.adapter.UserFollowAdapter;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.UserFansUserInfoMode;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fuction : 关注
 */
public class UserCenterFollowActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView listView;
    private UserFollowAdapter adapter;
    private LoadingLayout loading_layout;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfans);
        // Null if the starter omits the extra; it is passed to the request unchanged.
        userId = getIntent().getStringExtra("userId");
        initView();
        getFollowList();
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        ((TextView)findViewById(R.id.head_layout_tv)).setText("关注");
        loading_layout = (LoadingLayout) findViewById(R.id.loading_layout);
        loading_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_layout.showLoading();
                getFollowList();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /*
    获取关注列表
     */
    private void getFollowList() {
        RetrofitUtils.createApi(YiliaotoutiaoApi.class).getFollowList(
                RetrofitUtils.getPublicParams(),
                userId,
                new RetrofitUtils.ActivityCallback<UserFansUserInfoMode>(this) {
                    @Override
                    public void success(UserFansUserInfoMode fansUserInfo, Response response) {
                        loading_layout.showContent();
                        // Any successful reply shows the content first. Only status 1 installs a
                        // new adapter, and an empty or null follow_list then switches to the empty
                        // state. Other statuses leave the previous list shown.
                        if(fansUserInfo.status == 1){
                            adapter = new UserFollowAdapter(getActivity(),fansUserInfo.follow_list);
                            listView.setAdapter(adapter);
                            if(fansUserInfo.follow_list == null || fansUserInfo.follow_list.size() == 0){
                                loading_layout.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The base callback's failure handling runs before the error state
                        // appears. A tap on the layout then retries through the listener set in
                        // initView.
                        super.failure(error);
                        loading_layout.showError();
                    }
                }
        );
    }
}
