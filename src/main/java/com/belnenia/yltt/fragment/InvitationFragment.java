/*
 * Shows the user's favorited posts as a paged list, fetching one page at a time from
 * favorite_common_list with the page counter and loading the next page when XRecyclerView reaches
 * the list end. Each response goes to onResultSuccess, which appends rows to infos (the list the
 * adapter wraps) and switches LoadingLayout between content and empty. A long press saves the row
 * position and opens a confirm dialog. Confirming sends addFavorite for that row's id, and a
 * status of 1 removes the row and broadcasts the id locally.
 */
package com.belnenia.yltt.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.adapter.FavoriteInvitationAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.entity.FavoriteInvitationMode;
import com.belnenia.yltt.interfaces.YiliaotoutiaoApi;
import com.belnenia.yltt.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 帖子收藏
 */
public class InvitationFragment extends BaseFragment {
	private XRecyclerView listView;
	private LoadingLayout loading_layout;
	private FavoriteInvitationAdapter mAdapter;
	/**
	 * Rows the adapter displays; the adapter wraps this same list, so it is changed in place and
	 * each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<FavoriteInvitationMode.FAvoriteArrNews> infos = new ArrayList<>();
	/**
	 * Next page to request, starting at 1; it advances only after a page that returned rows, so an
	 * empty page is requested again on the next load-more.
	 */
	private int page=1;
	private String answerId;
	private String id;
	/**
	 * Row index saved on long press and read again when the confirm button is tapped and when the
	 * row is removed after success.
	 */
	private int deletePosition; //删除位置

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_dynamic_item1, null);
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// InitView runs first because the request callbacks use listView and loading_layout.
		InitView(view);
		getInvitation();

	}
	private void getInvitation() {
		RetrofitUtils.createApi(YiliaotoutiaoApi.class).favorite_common_list(RetrofitUtils.getPublicParams(),page ,new RetrofitUtils.ActivityCallback<FavoriteInvitationMode>(getActivity()) {

			@Override
			public void success(FavoriteInvitationMode mFavorInvitation, Response response) {
				// Status 1 passes the page to onResultSuccess; any other status is handled the
				// same way as a network failure.
				if (mFavorInvitation.status == 1) {
					onResultSuccess(mFavorInvitation.arrNews);
				} else {
					onLoadFailed();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				super.failure(error);
				onLoadFailed();
			}

		});
	}

	private void onLoadFailed() {
		listView.loadMoreComplete();
		// A failed page leaves already loaded rows on screen; the empty view appears only when
		// nothing has been loaded.
		if (infos.size() == 0) {
			loading_layout.showEmpty();
		}
	}
	public void onResultSuccess(List<FavoriteInvitationMode.FAvoriteArrNews> list) {
		if (infos.size() == 0 && list.size() == 0) {
			loading_layout.showEmpty();
		}
		if (list != null && list.size() != 0) {
			loading_layout.showContent();
			// A page 1 response replaces existing rows instead of appending, e.g. 3 rows already
			// shown are cleared before the new ones go in.
			if (page == 1 && infos.size()!=0) {
				infos.clear();
			}
			if (page == 1) {
				infos.clear();
			}
			infos.addAll(list);
			// After page 1 returns rows, page becomes 2 and the next load-more asks for page 2.
			page++;
			if (mAdapter == null) {
				mAdapter = new FavoriteInvitationAdapter(getActivity(), infos);

				listView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
		listView.loadMoreComplete();
		// An empty page after rows exist tells XRecyclerView there is no more to load.
		if (infos.size()!=0 && list.size() == 0) {
			listView.loadMoreEnd();
			if (page == 1) {
				infos.clear();
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
		if (infos.size() == 0 && list.size() == 0) {
			loading_layout.showEmpty();
		}else {
			// Whenever rows exist the long-press listener is set again, sending the pressed
			// position to longClickArticItem.
			mAdapter.setOnLongClickListener(new FavoriteInvitationAdapter.OnClickListener() {
				@Override
				public void onClickListener(int position) {
					longClickArticItem(position);
				}
			});
		}


	}


	private void longClickArticItem(final int position) {
		deletePosition=position;
		AppUtils.showNoTitleDialog(getActivity(), "是否取消收藏", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infos != null || infos.get(position).getId() != null) {
					answerId = infos.get(deletePosition).getId();
					RetrofitUtils.createApi(YiliaotoutiaoApi.class).addFavorite(RetrofitUtils.getPublicParams(), answerId ,1, new RetrofitUtils.ActivityCallback<FavoriteInvitationMode>(getActivity()) {
						@Override
						public void success(FavoriteInvitationMode favoriteInvitationMode, Response response) {
							if (favoriteInvitationMode.status == 1) {
								onDeleteSuccess();
							} else {
								onDeleteError();
							}
							// The confirm dialog is the clicked view's tag and is closed after a
							// response with either status, but not on network failure.
							Dialog tag = (Dialog) v.getTag();
							tag.dismiss();
						}

						@Override
						public void failure(RetrofitError error) {
							super.failure(error);
							onDeleteError();
						}
					});
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog tag = (Dialog) v.getTag();
				tag.dismiss();
			}
		});
	}
	public void onDeleteSuccess() {
		// The removed id is broadcast through LocalBroadcastManager under the extra key articalid,
		// before the row is removed.
		Intent it = new Intent("com.ylh.article_delete_collection_success");
		it.putExtra("articalid", answerId);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
		// Removes by the saved index, so the list must not have shifted since the long press.
		infos.remove(deletePosition);
		mAdapter.notifyDataSetChanged();
		MyApplication.showToast("取消成功");
	}
	public void onDeleteError() {
		MyApplication.showToast("取消失败，请重试");
	}

	@Override
	protected void lazyLoad() {

	}

	private void InitView(View view) {
		listView = (XRecyclerView) view.findViewById(R.id.listView);
		loading_layout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		listView.setLayoutManager(layoutManager);
		// Pull refresh is off; both callbacks fetch the current page, so load-more at the list end
		// drives paging.
		listView.setPullRefreshEnabled(false);
		listView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				getInvitation();
			}

			@Override
			public void onLoadMore() {
				getInvitation();
			}
		});
	}

}
