/*
 * Shows a user's subscription list in a pull-to-refresh list, loaded lazily once the fragment is
 * both prepared and visible. Requests go through the host AboutMeArticalActivity's getHttpData,
 * and results come back through the public onResultSuccess and onResultError methods. page and
 * infos are shared by the pull listeners, the retry button and those result handlers: a non-empty
 * result replaces or appends rows and advances page. An empty later page disables pull-up until
 * the next non-empty result.
 */
package com.belnenia.yltt.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.AboutMeArticalActivity;
import com.belnenia.yltt.common.adapter.QAMeRssAdapter;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.QASubscriptionInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RssFragment extends BaseFragment {
	/**
	 * Next page to request; it goes back to 1 on refresh or retry and grows by one after each
	 * non-empty result.
	 */
	public int page = 1;
	/**
	 * Lets lazyLoad fire only once per instance; later loads come from pulls or the retry button.
	 */
	private boolean mHasLoadedOnce;
	private String message = "暂无消息";
	private LoadingLayout loadingLayout;
	private ArrayList<QASubscriptionInfo> infos = new ArrayList<QASubscriptionInfo>();
	public QAMeRssAdapter adapter;
	/**
	 * Cast in onCreate, so the host must be an AboutMeArticalActivity or the cast throws.
	 */
	private AboutMeArticalActivity act;
	private PullToRefreshListView listView;
	private String userId;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = (AboutMeArticalActivity) getActivity();
		userId = (String) getArguments().get("userId");
	}

	@Override
	protected void lazyLoad() {
		// isPrepared and isVisible come from BaseFragment; isPrepared is set in onCreateView, so a
		// visible fragment without a view never loads.
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			httpSubscription(page);
			mHasLoadedOnce = true;
			if (loadingLayout != null)
				loadingLayout.showLoading();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.activity_dynamic_item, null);

		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// BOTH allows pull-down to reload page 1 and pull-up to fetch the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadingLayout.showLoading();
				page = 1;
				httpSubscription(page);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				httpSubscription(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (infos.size() == 0) {
					page = 1;
				}
				httpSubscription(page);
			}
		});

		isPrepared = true;

		// When rows survive a view rebuild, the adapter is reattached without a new request.
		if (infos != null && infos.size() != 0) {
			if (adapter == null)
				adapter = new QAMeRssAdapter(act, infos);
			listView.setAdapter(adapter);
		} else {
			lazyLoad();
		}

		return view;
	}

	@SuppressWarnings("unchecked")
	public void onResultSuccess(Object object) {
		// The result must be an ArrayList of QASubscriptionInfo, so the cast is unchecked.
		ArrayList<QASubscriptionInfo> list = (ArrayList<QASubscriptionInfo>) object;
		// A first empty result attaches whatever adapter exists, possibly null, and shows the
		// empty state.
		if (infos.size() == 0 && list.size() == 0) {
			listView.setAdapter(adapter);
			loadingLayout.showEmpty();
		}

		if (list != null && list.size() != 0) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			// Page 1 means a reload, so earlier rows are dropped before the new ones go in.
			if (page == 1 && infos.size() != 0) {
				infos.clear();
			}
			if (page == 1) {
				infos.clear();
			}
			infos.addAll(list);
			// Example: page 2 returns 10 rows after 20 loaded, so infos holds 30 and the next
			// pull-up asks for page 3.
			page++;

			if (adapter == null) {
				adapter = new QAMeRssAdapter(act, infos);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			loadingLayout.showContent();
		}
		listView.onRefreshComplete();
		// A non-empty list followed by an empty later page means the end was reached; an empty
		// first page clears the rows and shows the empty state. Switching to
		// PULL_FROM_START blocks further pull-ups; the next non-empty result restores BOTH.
		if (infos.size() != 0 && list.size() == 0) {
			listView.onRefreshComplete();
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (page == 1) {
				infos.clear();
				loadingLayout.showEmpty();
			} else {
				loadingLayout.showContent();
				act.showToast("没有数据了");
			}
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}

	}

	public void onResultError() {
		if (adapter != null) {
			// The adapter's data is marked invalid before the error view is shown and the pull
			// indicator released.
			adapter.notifyDataSetInvalidated();
		}
		listView.onRefreshComplete();
		loadingLayout.showError();
	}

	public void httpSubscription(int page) {
		// Copies the shared parameter map and adds userId and page as strings; a null userId is
		// sent as "null" by string concatenation.
		LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
		map.put("userId", "" + userId);
		map.put("page", "" + page);
		act.getHttpData(map, 66, false);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

}
