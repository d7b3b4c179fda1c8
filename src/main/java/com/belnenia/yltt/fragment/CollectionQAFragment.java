/*
 * Lists the current user's collected Q&A answers in a pull-to-refresh list, loading them page by
 * page. The first request goes out from lazyLoad once the view is built and the fragment is
 * visible. Pull-down and retry reset page to 1, and pull-up asks for the current page. Each
 * response is passed to onResult, which hands the list to onResultSuccess or falls to
 * onResultError. fragmentArticle is the one list the adapter shows, so every result changes it in
 * place and then notifies the adapter.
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
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.NewsDetailActivity;
import com.belnenia.yltt.activity.QAAnswerDetialActivity;
import com.belnenia.yltt.common.adapter.QAAnswersAdapter1;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.AnswerInfo;
import com.belnenia.yltt.entity.ArticleAndTypeInfo;
import com.belnenia.yltt.entity.ArticleInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 用户问答收藏
 *
 */
public class CollectionQAFragment extends BaseFragment {
 
	private LoadingLayout loadingLayout;
	QAAnswersAdapter1 adapter;
	/**
	 * Backing list shared with the adapter. A page-1 result clears it, and any other result is
	 * appended to it.
	 */
	private ArrayList<AnswerInfo> fragmentArticle;
	private PullToRefreshListView listView;
	/**
	 * Next page to request. It starts at 1 and goes up by one after each non-empty result. After a
	 * 10-item first page it is 2, so pull-up asks for page 2.
	 */
	public int page;
	private String userId;
	/**
	 * Makes lazyLoad send its request at most once per fragment instance.
	 */
	private boolean mHasLoadedOnce;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = MyApplication.getCurrentUser().getId();
		page = 1;
		fragmentArticle = new ArrayList<AnswerInfo>();
	}
	
	private void clickArticItem(Object dto) {
		ArticleInfo info= (ArticleInfo) dto;
		Intent it = new Intent();
		it.setClass(getActivity(), NewsDetailActivity.class);
		it.putExtra("article_id", info.getId());
		startActivity(it);
	}

	@Override
	protected void lazyLoad() {
		// Needs the view built (isPrepared), the fragment shown and no earlier load. The flag is
		// set right after the request, so later visibility changes don't request again.
		if (isPrepared && isVisible && !mHasLoadedOnce) {
		
			httpArticle(this.page);
			this.mHasLoadedOnce = true;
			// loadingLayout stays null until onCreateView has run.
			if(loadingLayout!=null){
				loadingLayout.showLoading();
			}
		}
		
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_dynamic_item, null);
	
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		adapter = new QAAnswersAdapter1( (BaseActivity) getActivity(),fragmentArticle);
		listView.setAdapter(adapter);
		// BOTH allows pull-down (refresh) and pull-up (next page). onResultSuccess narrows it to
		// start-only when a later page comes back empty.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.getmRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent it = new Intent(getActivity(), QAAnswerDetialActivity.class);
				it.putExtra("answerid",fragmentArticle.get(position).getAnswerId());
				startActivity(it);
			}
		});


		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
			public void onClick(View v) {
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
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				httpArticle(page);
			}
		});
		// Must be set before lazyLoad below, or that method's check fails and nothing loads when
		// the view is first built.
		isPrepared = true;
		if (fragmentArticle.size() == 0) {
			lazyLoad();
		}
		return view;
	}

	public void onResult(Object object) {
		  ArticleAndTypeInfo dt1 = (ArticleAndTypeInfo) object;
		  // Status "1" counts as success. A null response or any other status shows the error
		  // state.
		  if (null != dt1 && dt1.getStatus().equals("1")) {
			  onResultSuccess(dt1.getArrArticleInfo());
		  }else{
			  onResultError();
		  }
	 }
	
	 public void onResultSuccess(Object object) {
		  listView.onRefreshComplete();
		  ArrayList<AnswerInfo> list = (ArrayList<AnswerInfo>) object;
		  
		  // An empty result with nothing already shown means the user has no collected answers.
		  if (fragmentArticle.size() == 0 && list.size() == 0) {
			   loadingLayout.showEmpty();
		  } else {
			   if (list.size() != 0) {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
				   // Page 1 replaces the list (refresh or retry) instead of appending to it.
				   if (page == 1) {
					   fragmentArticle.clear();
				   }
				   fragmentArticle.addAll(list);
				   page++;
				   adapter.notifyDataSetChanged();
				   loadingLayout.showContent();
			  }
			   // An empty page after items are shown is the end: pull-up is turned off and a toast
			   // says there is no more data.
			   if(fragmentArticle.size() != 0 && list.size() == 0){
					  loadingLayout.showContent();
					  MyApplication.showToast("没有数据了");
					  listView.onRefreshComplete();
					  listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					  if(page==1){
						  fragmentArticle.clear();
					  }
					  if(adapter!=null)adapter.notifyDataSetChanged();
				  }
		  }
	 }
	 
	 public void onResultError() {
	 	
		  if (adapter != null) adapter.notifyDataSetInvalidated();
		  listView.onRefreshComplete();
		  loadingLayout.showError();
	}
	 
	 public void httpArticle(int page) {
		  LinkedHashMap<String, String> map = MyApplication.getHttpDataMap();
		  map.put("page", page + "");
		  map.put("userId", userId);
		
		  // Sends the request with code 62 through the application. Nothing is returned here; the
		  // list changes only when onResult or onResultSuccess is called.
		  MyApplication.getData(map, 62);
	}
}
