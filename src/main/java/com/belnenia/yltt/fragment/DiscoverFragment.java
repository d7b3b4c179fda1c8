/*
 * Shows the discover list for the host MainActivity, with pull gestures turned off. The request
 * goes through the activity's getHttpData with code 97. Results come back through bindData or
 * getDataFail, which switch the loading layout to content or to error. A request is sent when the
 * view is built and again on every onResume, so the first display sends two.
 */
package com.belnenia.yltt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.common.adapter.DiscoverAdapter;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.DiscoverInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.LinkedHashMap;
import java.util.List;

import retrofit.client.Response;

/**
 * 用户发现界面 发现模块 所用的fragment
 *
 */
public class DiscoverFragment extends BaseFragment {
	
	@BindView(R.id.head_layout_back)ImageView titleBack;

	@BindView(R.id.listView) PullToRefreshListView listView;

	@BindView(R.id.loading_layout)
	LoadingLayout loadingLayout;
	private Context mContext;
	private MainActivity act;

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = MyApplication.getContext();
		// Casts the host, so the fragment can only live in MainActivity. getInfoFromNet sends
		// every request through this reference.
		act= (MainActivity)getActivity();
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = View.inflate(mContext, R.layout.activity_discover, null);
		ButterKnife.bind(this, view);
		initView(view);
		initData(view);
		return view;
	}

	private void initView(View view) {
		titleBack.setVisibility(View.INVISIBLE);
		// Pull gestures are off, so reloading happens only through retry or onResume.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		((TextView)view.findViewById(R.id.head_layout_tv)).setText(getString(R.string.discover));
		loadingLayout.setOnRetryClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadingLayout.showLoading();
				getInfoFromNet();
			}
		});
	}

	private void initData(View view) {
		loadingLayout.showLoading();
		getInfoFromNet();

	}

	@Override
	public void onResume() {
		super.onResume();
		getInfoFromNet();
	}

	private void getDiscover(){
		RetrofitUtils.createApi(YiliaotoutiaoApi.class).getDiscover(RetrofitUtils.getPublicParams(), new RetrofitUtils.ActivityCallback<DiscoverInfo>(getActivity()) {
			@Override
			public void success(DiscoverInfo discoverInfo, Response response) {

			}
		});
	}


	public void getInfoFromNet() {
		LinkedHashMap<String, String> map =  MyApplication.getHttpDataMap();
		act.getHttpData(map, 97, false);
	}
	public void bindData(List<DiscoverInfo> infos) {
		// Each call sets a new adapter, which replaces what was shown instead of appending to it.
		listView.setAdapter(new DiscoverAdapter(getActivity(), infos));
		loadingLayout.showContent();
	}

	public void getDataFail() {
		loadingLayout.showError();
	}

}
