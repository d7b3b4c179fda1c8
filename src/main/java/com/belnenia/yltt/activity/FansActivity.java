/*
 * Shows the fans of the user named by the "userId" extra in a pull-to-refresh list. The list is
 * fetched once in onCreate and again whenever the loading layout is tapped, for example after an
 * error. Tapping a row opens that fan's user center.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.FansUserAdapter;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.FansUserInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 粉丝
 *
 */
public class FansActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshListView listView;
	private FansUserAdapter adapter;
	private LoadingLayout loading_layout;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfans);
		userId = getIntent().getStringExtra("userId");
		initView();
		getFansList();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		TextView title = (TextView) findViewById(R.id.head_layout_tv);
		title.setText("粉丝");
		loading_layout = (LoadingLayout) findViewById(R.id.loading_layout);
		// A tap on the loading layout shows the spinner and fetches the list again, which acts as
		// retry.
		loading_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading_layout.showLoading();
				getFansList();
			}
		});
	}

	private void getFansList() {
		// A new API proxy is made on each fetch.
		YiliaotoutiaoApi api = RetrofitUtils.createApi(YiliaotoutiaoApi.class);
		api.getFansList(RetrofitUtils.getPublicParams(), userId,
				new RetrofitUtils.ActivityCallback<FansUserInfo>(this) {
					@Override
					public void success(FansUserInfo fansUserInfo, Response response) {
						// Content is shown before the status check, so a status other than "1"
						// leaves the content view up with the old adapter, if any.
						loading_layout.showContent();
						if (fansUserInfo.status.equals("1")) {
							// Each successful load replaces the adapter instead of updating the
							// existing one.
							adapter = new FansUserAdapter(getActivity(), fansUserInfo.fans_list);
							listView.setAdapter(adapter);
							// A null or empty list still gets an adapter and then switches to the
							// empty view.
							if (fansUserInfo.fans_list == null || fansUserInfo.fans_list.size() == 0) {
								loading_layout.showEmpty();
							}
						}
					}
					@Override
					public void failure(RetrofitError error) {
						// The shared callback's failure handling runs first; then the error view
						// appears, which is tappable to retry.
						super.failure(error);
						loading_layout.showError();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row object is a FansListData whose uid picks the user center to open; the USERPAGE
		// event is recorded before it starts.
		FansUserInfo.FansListData fans = (FansUserInfo.FansListData) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, QAUsercenterActivity.class);
		intent.putExtra("userId", fans.uid);
		StatisticsConfig.doEvent(this, StatisticsConfig.USERPAGE);
		startActivity(intent);
	}
}
