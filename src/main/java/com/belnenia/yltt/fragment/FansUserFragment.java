/*
 * Shows the current user's fans and opens a fan's user center on tap. The list is fetched with
 * Retrofit's getFansList for the user id read in onCreate. The callback fills the list with a new
 * adapter, or shows the empty or error state. onCreateView fetches right away, and retry fetches
 * again.
 */
package com.belnenia.yltt.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.AboutMeFollowActivity;
import com.belnenia.yltt.activity.QAUsercenterActivity;
import com.belnenia.yltt.common.adapter.FansUserAdapter;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.FansUserInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FansUserFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private FansUserAdapter adapter;
	private PullToRefreshListView listView;
	private LoadingLayout loadingLayout;
	private AboutMeFollowActivity act;
	private UserInfo user;
	private ArrayList infos = new ArrayList();
	public int page = 1;
	private String userId;
	private boolean mHasLoadedOnce;
	@Override
	protected void lazyLoad() {
		// When the first-load check passes, this branch only sets the flag and shows loading; it
		// sends no request itself. Every other call to lazyLoad fetches again through initView.
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			mHasLoadedOnce = true;
			if (loadingLayout != null) {
				loadingLayout.showLoading();
			}
		}else {
			initView();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userId is read once here and sent with every initView request.
		userId = MyApplication.getCurrentUser().getId();
		user = MyApplication.getCurrentUser();
		page = 1;
		infos = new ArrayList();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_dynamic_item, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadingLayout.showLoading();
				page = 1;
				initView();
			}
		});
		initView();
		return view;
		
	}

	private void initView() {
		RetrofitUtils.createApi(YiliaotoutiaoApi.class).getFansList(RetrofitUtils.getPublicParams(), userId, new RetrofitUtils.ActivityCallback<FansUserInfo>(getActivity()) {
			@Override
			public void success(FansUserInfo qAuserInfoList, Response response) {
				// Content is shown first. A response whose status isn't "1" therefore leaves the
				// layout on content, with the list unchanged.
				loadingLayout.showContent();
				if (qAuserInfoList.status.equals("1")) {
					if (qAuserInfoList.fans_list.size() == 0) {
						loadingLayout.showEmpty();
					} else {
						loadingLayout.showContent();
						// A fresh adapter for each response replaces the list instead of adding to
						// it.
						adapter = new FansUserAdapter(getActivity(), qAuserInfoList.fans_list);
						listView.setAdapter(adapter);
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// A network or conversion failure shows the retry view, and retry calls initView
				// again.
				loadingLayout.showError();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the row through the AdapterView instead of by index into a held list, and passes
		// the fan's uid on as userId.
		FansUserInfo.FansListData lists = (FansUserInfo.FansListData) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), QAUsercenterActivity.class);
		intent.putExtra("userId", lists.uid);
		// Logs the user-page statistics event before the screen opens.
		StatisticsConfig.doEvent(getActivity(),StatisticsConfig.USERPAGE);
		startActivity(intent);
	}
}
