/*
 * Shows the current user's questions as a paged, pull-to-refresh list loaded from the server,
 * opens a detail screen when a row is tapped, and deletes a row after the user confirms. lazyLoad
 * requests the page held in page; each non-empty reply is appended to friends and advances page,
 * while a pull-down resets page to 1 so the next reply replaces the list. Deleting is split across
 * calls: deleteDraf stores the row index, the confirm button sends operation 251, and refresh
 * later removes that stored index when the server reports success. The header text depends on the
 * isme extra, while the request itself is keyed to the current user's id.
 */
package com.belnenia.yltt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.QAQsAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.AskInfo;
import com.belnenia.yltt.entity.AsksInfo;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class QAMyQActivity extends BaseActivity {

	/**
	 * Next page to request: it starts at 1, is incremented after each non-empty reply and is set
	 * back to 1 on pull-down.
	 */
	private int page = 1;
	private QAQsAdapter adapter;
	/**
	 * Backing list handed to the adapter, so changes here show after notifyDataSetChanged.
	 */
	private ArrayList<AskInfo> friends = new ArrayList<>();
	/**
	 * Remembers the row between the confirmation dialog and the server's delete reply in refresh.
	 */
	private int deletePosition;
	private PullToRefreshListView lv;
	private LoadingLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa_invite_answer);
		initView();
		overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
	}

	void initView() {
		((TextView) findViewById(R.id.head_layout_tv)).setText(getIntent().getBooleanExtra("isme", false) ? "我的帖子" : "他的帖子");
		lv = (PullToRefreshListView) findViewById(R.id.listView);
		lv.getmRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StatisticsConfig.doEvent(QAMyQActivity.this, StatisticsConfig.CLUB_POST_ARTICLE);
				Intent it = new Intent(QAMyQActivity.this,QAQDetailActivity.class);
				// The click position is one ahead of the list index, so position 1 reads friends
				// index 0.
				it.putExtra("ask_id", friends.get(position-1).getAskId());
				it.putExtra("ask_count", friends.get(position-1).getAskAnswerCount());
				startActivity(it);
			}
		});
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				lazyLoad();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With nothing loaded yet, a pull-up starts again from the first page.
				if(friends.size() == 0){
					page = 1;
				}
				lazyLoad();
			}
		});
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		loadingLayout.setEmptyTvContent("暂无数据");
		loadingLayout.showLoading();
		loadingLayout.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadingLayout.showLoading();
				lazyLoad();
			}
		});
		lazyLoad();
	}

	/**
	 * Sends the adapter's long-click callback to the delete confirmation; adapter must already
	 * exist.
	 */
	public void setAdapterLongClick(){
		adapter.setOnItemLongClickListener(new QAQsAdapter.LongClick() {
			
			@Override
			public void setOnItemLongClickListener(int posi) {
				deleteDraf(posi);
			}
		});
	}
	protected void lazyLoad() {
		RetrofitUtils.createApi(YiliaotoutiaoApi.class)
				.getUserQuestion(RetrofitUtils.getPublicParams(), MyApplication.getCurrentUser().getId(), page,
						new RetrofitUtils.ActivityCallback<AsksInfo>(this) {
							@Override
							public void success(AsksInfo asksInfo, Response response) {
								// Status "1" is the only reply treated as success; anything else
								// shows the error state.
								if (asksInfo != null && asksInfo.getStatus().equals("1")) {
									ArrayList<AskInfo> list = asksInfo.getArrAsk();
									// A null list shows the empty view if nothing is loaded yet,
									// otherwise keeps the rows and reports there is no more data.
									if (list == null) {
										if (friends.size() == 0) {
											loadingLayout.showEmpty();
										} else {
											loadingLayout.showContent();
											showToast("没有数据了");
										}
										lv.onRefreshComplete();
									} else {
										if (list.size() == 0 && friends.size() == 0)
											loadingLayout.showEmpty();
										if (!(friends.size() == 0) && list.size() == 0) {
											loadingLayout.showContent();
											showToast("没有数据了");
										}
										if (list != null && list.size() != 0) {
											// Page 1 with rows already present means a pull-down,
											// so the old rows are cleared first. Example: 20 rows
											// and page 3, pull down sets page 1, and the reply
											// replaces the rows and leaves page 2.
											if (page == 1 && !(friends.size() == 0))
												friends.clear();
											loadingLayout.showContent();
											friends.addAll(list);
											page++;
											// The adapter is created on the first non-empty reply
											// and only notified afterwards.
											if (adapter == null) {
												adapter = new QAQsAdapter(QAMyQActivity.this, friends);
												lv.setAdapter(adapter);
											} else {
												adapter.notifyDataSetChanged();
											}
										}
										lv.onRefreshComplete();
										// The else branch runs only when friends has rows, and
										// rows are only added alongside creating the adapter, so
										// adapter is non-null there. The listener is registered
										// again after every load.
										if (list.size() == 0 && friends.size() == 0)
											loadingLayout.showEmpty();
										else
											adapter.setOnLongClickListener(new QAQsAdapter.OnClickListener() {

												@Override
												public void onClickListener(int posi) {
													deleteDraf(posi);
												}
											});
									}
								} else {
									loadingLayout.showError();
									lv.onRefreshComplete();
								}
							}

							@Override
							public void failure(RetrofitError error) {
								// After the base failure handling, the error view is shown and the
								// refresh spinner stopped.
								super.failure(error);
								loadingLayout.showError();
								lv.onRefreshComplete();
							}
						});
	}

	private void deleteDraf(int position) {
		deletePosition = position;
		AppUtils.showNoTitleDialog(this, "是否删除？",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LinkedHashMap<String, String> map = getHttpDataMap();
						if(friends != null && friends.get(deletePosition) != null)
							map.put("news_id", friends.get(deletePosition).getAskId());
						getHttpData(map, 251);
						// The dialog is read from the clicked button's tag so either button can
						// close it.
						Dialog d = (Dialog) v.getTag();
						d.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Dialog d = (Dialog) v.getTag();
						d.dismiss();
					}
				});
	}
	
	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		// Cast errors on param are caught and printed rather than thrown.
		try {
			int operType = (Integer) param[0];
			closeDialog();
			switch (operType) {
			case 251: {
				StatusInfo statusInfo = (StatusInfo) param[1];
				if (statusInfo != null && statusInfo.getStatus().equals("1")) {
					onDeleteSuccess();
				} else {
					onDeleteFailed();
				}
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDeleteSuccess() {
		LogUtil.e("deletePosition:" + deletePosition);
		// Removes by the index saved in deleteDraf, then redraws the list.
		friends.remove(deletePosition);
		adapter.notifyDataSetChanged();
		showToast("删除成功");
	}

	public void onDeleteFailed() {
		showToast("删除失败");
	}

}
