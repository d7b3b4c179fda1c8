/*
 * Shows the questions the current user follows, paged through the host AboutMeFollowActivity with
 * request code 67. lazyLoad sends the first page once the view is built and visible. Pull-down and
 * retry reset page to 1, and pull-up asks for the current page. Results come back through
 * onResultSuccess, which replaces the list on page 1 and appends otherwise, or through
 * onResultError. infos is the list the adapter shows and it outlives view recreation, so
 * onCreateView reattaches it instead of loading again.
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
import android.widget.ListView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.AboutMeFollowActivity;
import com.belnenia.yltt.activity.QAQDetailActivity;
import com.belnenia.yltt.common.adapter.QAQsAdapter;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.AskInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 我关注的问题 Fragment
 *
 */
public class FloowQuestionFragment extends BaseFragment {

	public QAQsAdapter adapter;
	private LoadingLayout loadingLayout;
	private AboutMeFollowActivity act;
	public int page = 1;
	private String userId;
	private PullToRefreshListView listView;
	private String message = "暂无消息";
	private ArrayList<AskInfo> infos = new ArrayList<AskInfo>();
	private boolean mHasLoadedOnce;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Casts the host, so this fragment works only inside AboutMeFollowActivity. act is also
		// used to send requests and show toasts.
		act = (AboutMeFollowActivity) getActivity();
		userId = act.getCurrentUser().getId();
	}

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			httpQuestion(page);
			this.mHasLoadedOnce = true;
			if (loadingLayout != null) {
				loadingLayout.showLoading();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_dynamic_item, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadingLayout.showLoading();
				page = 1;
				httpQuestion(page);

			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				httpQuestion(page);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With nothing loaded, pull-up starts from page 1 instead of whatever value page
				// holds.
				if (infos.size() == 0) {
					page = 1;
				}
				httpQuestion(page);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is treated as one ahead of the infos index, so position 1 opens
				// infos[0].
				int i = position - 1;
				Intent it = new Intent(act, QAQDetailActivity.class);
				it.putExtra("ask_id", infos.get(i).getAskId());
				it.putExtra("ask_count", infos.get(i).getAskAnswerCount());
				StatisticsConfig.doEvent(getActivity(),StatisticsConfig.CLUB_POST_ARTICLE);
				// Started with request code 19, so a result can come back to this fragment.
				startActivityForResult(it,19);
			}
		});

		isPrepared = true;
		// When the view is rebuilt while items are still held, the existing adapter is reattached
		// and no request is sent.
		if (infos != null && infos.size() != 0) {
			if (adapter == null) {
				adapter = new QAQsAdapter(act, infos);
			}
			listView.setAdapter(adapter);
		} else {
			lazyLoad();
		}

		return view;
	}

	public void onResultSuccess(Object object) {
		ArrayList<AskInfo> list = (ArrayList<AskInfo>) object;
		// Nothing held and nothing returned shows the empty state. On a first load the adapter set
		// here may still be null.
		if (infos.size() == 0 && list.size() == 0) {
			listView.setAdapter(adapter);
			loadingLayout.showEmpty();

		}
		if (list != null && list.size() != 0) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			if (page == 1 && infos.size() != 0) {
				infos.clear();
			}
			// Page 1 replaces the list instead of appending. Example: page 1 returns 10 items, so
			// infos has 10 and page becomes 2. A pull-up then returns 10 more, giving 20 items and
			// page 3.
			if (page == 1) {
				infos.clear();
			}
			infos.addAll(list);
			page++;

			// The adapter is created on the first non-empty result when onCreateView had no items
			// to attach.
			if (adapter == null) {
				adapter = new QAQsAdapter(act,infos);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			loadingLayout.showContent();
		}
		// Stops the refresh spinner in every case, including the empty one above.
		listView.onRefreshComplete();
		// An empty later page after items means the end, so pull-up is turned off. An empty
		// refresh from page 1 drops the old items and shows the empty state.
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
		// Marks the shown data invalid while the error view is up. Retry then starts over from
		// page 1.
		if (adapter != null)
			adapter.notifyDataSetInvalidated();
		listView.onRefreshComplete();
		loadingLayout.showError();
	}

	/**
	 * The parameter shadows the field. The field changes only in onResultSuccess, the refresh
	 * listeners and the retry.
	 */
	public void httpQuestion(int page) {
		// Only the page goes into the request map. The response is handled through onResultSuccess
		// or onResultError, not here.
		LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
		map.put("page", page + "");
		act.getHttpData(map, 67, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
