/*
 * Shows one category's paged question list in a pull-to-refresh list. Rows are kept in
 * MainActivity's fragmentQA map under the category id, and the last outcome is kept in
 * fragmentsStatus: 0 with content, 1 with the empty state, -1 with the error state. Keeping both
 * in the activity lets a recreated view restore its rows and state without fetching again.
 * httpArticle sends the category id and page through the activity, and onResultSuccess appends a
 * page or handles an empty one. lazyLoad limits the automatic first fetch to one.
 */
package com.belnenia.yltt.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.QAQDetailActivity;
import com.belnenia.yltt.common.adapter.AskListAdapter;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.AskInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 *
 * 问答列表 设置id
 *
 */
public class QAListFragment extends BaseFragment {

	private MainActivity act;
	private PullToRefreshListView listView;
	/**
	 * The next page to request. It is reset to 1 for a reload and incremented after each non-empty
	 * page, so after pages 1 and 2 have loaded it holds 3.
	 */
	public int page = 1;
	public LoadingLayout loadingLayout;
	public BaseAdapter adapter;
	private View hospitalHeadView;
	private View subScriptionheadView;
	private String message = "暂无消息";
	/**
	 * Set in onCreateView and checked by lazyLoad before fetching.
	 */
	public boolean isPrepared;
	/**
	 * Ensures lazyLoad fetches at most once per fragment instance.
	 */
	private boolean mHasLoadedOnce;
	private String id;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = (MainActivity) getActivity();
		// Requires the "id" argument that TabAdapter.getItem sets; without arguments this line
		// fails.
		id = (String) getArguments().get("id");
	}

	@Override
	protected void lazyLoad() {
		// isVisible comes from BaseFragment. Fetching waits until the view exists and the tab is
		// visible.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		httpArticle(page);
		mHasLoadedOnce = true;
		if (loadingLayout != null) {
			loadingLayout.showLoading();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// On first attach the adapter is still null, so this does nothing. It only rebinds the row
		// listener when a retained adapter exists.
		setAdapterItemClick();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_dynamic_item, null);
		// Creates this category's shared row list once, so later calls to fragmentQA.get(id)
		// return a list.
		if (act.fragmentQA.get(id) == null) {
			act.fragmentQA.put(id, new ArrayList<>());
		}
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// BOTH enables pull-down refresh and pull-up paging.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		loadingLayout.setOnRetryClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadingLayout.showLoading();
				page = 1;
				httpArticle(page);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				httpArticle(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no rows held, pulling up restarts from page 1.
				if (act.fragmentQA.get(id).size() == 0) {
					page = 1;
				}
				httpArticle(page);
			}
		});
		isPrepared = true;
		// Rows already held by the activity are shown without a network call. Otherwise the first
		// load goes through lazyLoad.
		if (act.fragmentQA.get(id) != null && act.fragmentQA.get(id).size()!= 0) {
			if (adapter == null) {
				adapter = new AskListAdapter(act, act.fragmentQA.get(id));
			}
			listView.setAdapter(adapter);
			setAdapterItemClick();
		} else {
			lazyLoad();
		}
		// Re-applies a saved empty or error state. Status 0 leaves the layout as it is.
		if (act.fragmentsStatus.get(id) != null) {
			if (act.fragmentsStatus.get(id)==1) {
				loadingLayout.showEmpty();
			} else if (act.fragmentsStatus.get(id)==-1) {
				loadingLayout.showError();
			}

		}
		return view;
	}



	@SuppressWarnings("unchecked")
	public void onResultSuccess(Object object) {
		ArrayList list = (ArrayList) object;

		// The first page came back empty and nothing was held, so status 1 is recorded for later
		// view restores.
		if (act.fragmentQA.get(id).size() == 0 && list.size() == 0) {
			listView.setAdapter(adapter);
			loadingLayout.showEmpty();
			act.fragmentsStatus.put(id, 1);
		}
		if (list != null && list.size() != 0) {

			listView.setMode(PullToRefreshBase.Mode.BOTH);
			// On page 1 the held rows are replaced by the new page. For example, with 20 rows
			// held, a refresh returning 10 leaves 10 rows and page becomes 2.
			if (page == 1 && act.fragmentQA.get(id).size() != 0) {
				act.fragmentQA.get(id).clear();
			}
			if (page == 1) {
				act.fragmentQA.get(id).clear();
			}

			act.fragmentQA.get(id).addAll(list);
			page++;
			// The adapter wraps the shared list itself, so later appends need only
			// notifyDataSetChanged.
			if (adapter == null) {
				adapter = new AskListAdapter(act, act.fragmentQA.get(id));
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			loadingLayout.showContent();
			act.fragmentsStatus.put(id, 0);
		}
		listView.onRefreshComplete();
		// An empty later page after earlier data means the end was reached; an empty first page
		// clears the rows and shows the empty state. PULL_FROM_START turns off pull-up loading.
		if (act.fragmentQA.get(id).size() != 0 && list.size() == 0) {
			act.fragmentsStatus.put(id, 0);
			listView.onRefreshComplete();
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (page == 1) {
				act.fragmentQA.get(id).clear();
				act.fragmentsStatus.put(id, 1);
				loadingLayout.showEmpty();
			} else {
				loadingLayout.showContent();
				act.showToast("没有数据了");
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		// Rebinds the row click because the adapter may have just been created above.
		setAdapterItemClick();
	}

	/**
	 * 设置item的点击事件
	 */
	public void setAdapterItemClick() {
		// Does nothing until an adapter exists.
		AskListAdapter a = (AskListAdapter) adapter;
		if (a != null) {
			a.setOnItemClickListener(new AskListAdapter.ItemClick() {

				@Override
				public void setOnItemClickListener(View v, int posi) {
					StatisticsConfig.doEvent(getActivity(), StatisticsConfig.CLUB_POST_ARTICLE);
					// Looks the row up by position in the shared list. Request code 17 is the same
					// code QAFragment uses for its result check.
					AskInfo info = (AskInfo) act.fragmentQA.get(id).get(posi);
					Intent it = new Intent(act, QAQDetailActivity.class);
					it.putExtra("ask_id", info.getAskId());
					it.putExtra("ask_count", info.getAskAnswerCount());
					startActivityForResult(it, 17);
				}
			});
		}

	}

	/**
	 * Records -1 so a recreated view shows the error again. The error layout replaces the list
	 * even when rows are held.
	 */
	public void onResultError() {
		act.fragmentsStatus.put(id, -1);
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
		listView.onRefreshComplete();
		loadingLayout.showError();
	}

	/**
	 * @param page 第几页
	 */
	public void httpArticle(int page) {
		// The map carries the category id and page, and the request goes through the activity with
		// 50 as its request code.
		LinkedHashMap<String, String> map = act.getHttpDataMap();
		map.put("classId", id + "");
		map.put("page", page + "");
		act.getHttpData(map, 50, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
