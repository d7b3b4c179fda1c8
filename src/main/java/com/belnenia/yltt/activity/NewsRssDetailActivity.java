/*
 * Shows one subscription account's profile header and a paged, pull-to-refresh list of its
 * articles, and lets the user subscribe, unsubscribe or share the account. The account id comes
 * from the intent. getInfoFromNet sends that id and mPage under request code 39, and the base
 * class hands the parsed RssDetailInfo to refresh, which passes successful replies to bindData.
 * Pull-down resets mPage to 1 and pull-up advances it, while onPageRefreshFaied steps it back when
 * a load fails. A successful subscription toggle sets isRssChanged, which makes onBackPressed
 * return result code 740 to the caller.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.NewsArticleAdapter;
import com.belnenia.yltt.common.util.GildeImageLoader;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.ArticleInfo;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.RssDetailInfo;
import com.belnenia.yltt.service.task.BaseHttpAsyncTask;
import com.belnenia.yltt.service.task.GetBaseInfoTask;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class NewsRssDetailActivity extends BaseActivity implements View.OnClickListener {

	private LoadingLayout mLoading;
	private PullToRefreshListView mListView;
	private LinearLayout mHeadLayRight;
	private Button mBtnDoRss;
	private ImageView mIvShare;
	private ProgressBar mPbRightBtn;
	private LinearLayout mHeaderView;
	private ImageView mIvhead;
	private TextView mTvRssName;
	private TextView mTvRssDesc;

	private List<ArticleInfo> mArticles = new ArrayList<ArticleInfo>();
	/**
	 * Account id from the intent's "id" extra; it is sent with every detail and subscribe request
	 * and is appended to the share URL.
	 */
	private String mId;
	/**
	 * Page asked for the next time getInfoFromNet runs; 1 means the first page, which makes
	 * bindData rebuild the list.
	 */
	private int mPage = 1;
	/**
	 * Last successful reply with a non-empty id; doShare does nothing while this is null.
	 */
	private RssDetailInfo mDto;
	private boolean isDoRss = false; // true为已订阅
	/**
	 * Set after any successful subscribe or unsubscribe and never cleared, so toggling twice still
	 * reports 740 on back.
	 */
	private boolean isRssChanged = false;

	private NewsArticleAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_rss_detail);
		initView();
		initListener();
		initData();
		overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
	}

	private void initView() {
		mHeadLayRight = (LinearLayout) findViewById(R.id.head_layout_right2);
		// Hidden until a reply with status "1" arrives, so subscribe and share cannot be tapped
		// before there is data.
		mHeadLayRight.setVisibility(View.INVISIBLE);

		mBtnDoRss = (Button) findViewById(R.id.head_right_btn1);
		mPbRightBtn = (ProgressBar) findViewById(R.id.pb_right_btn);
		mIvShare = (ImageView) findViewById(R.id.head_right_img2);
		mIvShare.setImageResource(R.drawable.title_share);
		mLoading = (LoadingLayout) findViewById(R.id.loading);
		mLoading.showContent();

		mListView = (PullToRefreshListView) findViewById(R.id.lv);
		// BOTH allows pull-down refresh and pull-up paging; bindData narrows this to
		// PULL_FROM_START once a page comes back empty.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Inflated without a parent so it can be added as a list header in initData.
		mHeaderView = (LinearLayout) View.inflate(mContext, R.layout.view_rss_detail_head, null);
		mIvhead = (ImageView) mHeaderView.findViewById(R.id.iv_head);
		mTvRssName = (TextView) mHeaderView.findViewById(R.id.tv_rss_name);
		mTvRssDesc = (TextView) mHeaderView.findViewById(R.id.tv_rss_desc);
	}

	private void initListener() {
		mBtnDoRss.setOnClickListener(this);
		mIvShare.setOnClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restores pull-up paging that an earlier empty page may have switched off.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				mPage = 1;
				getInfoFromNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// If this load fails, onPageRefreshFaied undoes the increment, so the next pull-up
				// asks for the same page again.
				mPage++;
				getInfoFromNet();
			}
		});
	}


	private void initData() {
		mId = getIntent().getStringExtra("id");
		// Without an id no request is made, and the empty state is shown with its button hidden.
		if (TextUtils.isEmpty(mId)) {
			mLoading.showEmpty();
			mLoading.setEmptyBtnContentVisibility(View.GONE);
		} else {
			mLoading.showLoading();
			getInfoFromNet();
			// The header is added before any adapter is set, which older ListView versions
			// require; it stays in place when bindData later sets the article adapter.
			mListView.getRefreshableView().addHeaderView(mHeaderView);
			// One-row placeholder adapter that returns a blank TextView; bindData replaces it with
			// the article adapter.
			mListView.setAdapter(new BaseAdapter() {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView tv = new TextView(mContext);
					return tv;
				}
				
				@Override
				public long getItemId(int position) {
					return 0;
				}
				
				@Override
				public Object getItem(int position) {
					return null;
				}
				
				@Override
				public int getCount() {
					return 1;
				}
			});
		}
	}

	private void getInfoFromNet() {
		LinkedHashMap<String, String> map = getHttpDataMap();
		map.put("id", mId);
		map.put("page", String.valueOf(mPage));
		getHttpData(map, 39, false);
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		// param[0] is the request code and param[1] the parsed reply; 39 matches the code used in
		// getInfoFromNet.
		int code = (Integer) param[0];
		if (code == 39) {
			RssDetailInfo dto = (RssDetailInfo) param[1];
			// A null reply is treated as no network, while a reply whose status is not "1" shows
			// the server's error message.
			if (dto != null) {
				if ("1".equals(dto.getStatus())) {
					mHeadLayRight.setVisibility(View.VISIBLE);
					bindData(dto);
				} else {
					showToast(getResources().getString(R.string.server_date_error));
					mLoading.setErrorTvContent(dto.getErrmsg());
					mLoading.showError();
					
					onPageRefreshFaied();
				}
			} else {
				showToast(getResources().getString(R.string.http_no_net_tip));
				mLoading.setErrorTvContent(getResources().getString(R.string.http_no_net_tip));
				mLoading.showError();
				
				onPageRefreshFaied();
			}
		}
	}

	private void bindData(RssDetailInfo dto) {

		// A first-page load, from the first request or a pull-down, discards the old articles and
		// adapter so that a fresh adapter is built below.
		if (mPage == 1) {
			mArticles = new ArrayList<ArticleInfo>();
			mAdapter = null;
		}

		if (TextUtils.isEmpty(dto.id)) {
			// id为空，说明订阅号不存在
			mLoading.setEmptyTvContent("订阅号不存在");
			mLoading.showEmpty();
		} else {
			mLoading.showContent();
			mBtnDoRss.setVisibility(View.VISIBLE);
			mIvShare.setVisibility(View.VISIBLE);

			mDto = dto;
			// An empty page ends paging: the list allows pull-down only until the next pull-down
			// restores BOTH.
			if (dto.articles == null || dto.articles.size() <= 0) {
				mListView.onRefreshComplete();
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

			// Later pages are appended to the existing list. Otherwise the reply's own list is
			// taken over as mArticles, or an empty list is used if the reply has none.
			if (mArticles != null && mArticles.size() > 0) {
				if (dto.articles != null) {
					mArticles.addAll(dto.articles);
				}
			} else {
				mArticles = dto.articles != null ? dto.articles : new ArrayList<ArticleInfo>();
			}

			mTvRssName.setText(dto.subject);
			if (dto.intro == null || TextUtils.isEmpty(dto.intro.trim())) {
				mTvRssDesc.setText("暂无介绍");
			} else {
				mTvRssDesc.setText(dto.intro);
			}
			
			GildeImageLoader.loadUserIcon(this, mIvhead, dto.icon);

			// A new adapter is created only after a page-1 reset; later pages append to mArticles
			// and only notify the existing adapter.
			if (mAdapter == null) {
				mAdapter = new NewsArticleAdapter(this, mArticles);
				mListView.setAdapter(mAdapter);
				LogUtil.e("setAdapter============>>>"+mArticles.size());
			} else {
				LogUtil.e("notifyDataSetChanged============>>>"+mArticles.size());
				mAdapter.notifyDataSetChanged();
			}
			mListView.onRefreshComplete();
			
			// Only "0" means not subscribed; any other value, null included, is shown as
			// subscribed.
			if ("0".equals(dto.attentioned)) {
				isDoRss = false;
			} else {
				isDoRss = true;
			}
			initRssBtnText(isDoRss);
			
			// Re-registered on each bind; the clicked position indexes mArticles, so adapter
			// positions must line up with that list.
			mAdapter.setOnItemClickListener(new NewsArticleAdapter.ItemClick() {
				
				@Override
				public void setOnItemClickListener(View v, int posi, boolean isTopic) {
					Intent it = new Intent(mContext, VideoDetailActivity.class);
					it.putExtra("article_id", mArticles.get(posi).getId());
					it.putExtra("isTopic", isTopic);
					startActivity(it);
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_right_img2:
			doShare();
			break;
		case R.id.head_right_btn1:
			// When actionNeedLogin returns true, the subscription request is not sent.
			if (actionNeedLogin()) {
				return;
			}
			doRss();
			break;
		default:
			break;
		}
	}

	private void doRss() {
		// The button stays disabled until the request succeeds or fails, so a second tap cannot
		// send a duplicate toggle; its text is cleared while the progress bar shows.
		mBtnDoRss.setEnabled(false);
		mPbRightBtn.setVisibility(View.VISIBLE);
		mBtnDoRss.setText("");

		new GetBaseInfoTask(new BaseHttpAsyncTask.HttpCallBack<BaseInfo>() {

			@Override
			public void onSuccess(BaseInfo dto) {
				// isDoRss is flipped only after the server confirms; on error the old state is
				// redrawn unchanged.
				isDoRss = !isDoRss;
				initRssBtnText(isDoRss);
				// 为true的时候说明数据有变化
				isRssChanged = true;
				mBtnDoRss.setEnabled(true);
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				initRssBtnText(isDoRss);
				mBtnDoRss.setEnabled(true);
			}

			@Override
			public String getProtocol() {
				return "?s=Art/subscription_attention";
			}

			@Override
			public LinkedHashMap<String, String> getParams(LinkedHashMap<String, String> params) {
				params.put("id", mId);
				// Read when the request is built, before any flip, so the opposite action is sent:
				// isDoRss true sends act 0.
				if (isDoRss) {
					params.put("act", "0"); // 0取消订阅 1订阅
				} else {
					params.put("act", "1"); // 0取消订阅 1订阅
				}
				return params;
			}
		}).execute();
	}

	/**
	 * Also hides the progress bar that doRss showed.
	 */
	private void initRssBtnText(boolean isDoRss) {
		mPbRightBtn.setVisibility(View.GONE);
		if (isDoRss) {
			mBtnDoRss.setTextColor(getResources().getColor(R.color.app_rss_pressed_line));
			mBtnDoRss.setBackgroundResource(R.drawable.rss_btn_pressed);
			mBtnDoRss.setText("已订阅");
		} else {
			mBtnDoRss.setTextColor(getResources().getColor(R.color.app_rss_normal_line));
			mBtnDoRss.setBackgroundResource(R.drawable.rss_btn_normal);
			mBtnDoRss.setText("订阅");
		}
	}

	/**
	 * 分享
	 */
	private void doShare() {
		// Before the first successful load there is nothing to share.
		if (mDto == null) {
			return;
		}

		// The link is shareUrl followed by the account id; each empty share field is passed as an
		// empty string instead.
		ShareUtil.shareStudyUrl(this, 
				TextUtils.isEmpty(mDto.shareUrl) ? "" : mDto.shareUrl + mId,
						TextUtils.isEmpty(mDto.shareSubject) ? "" : mDto.shareSubject, 
								TextUtils.isEmpty(mDto.shareIntro) ? "" : mDto.shareIntro,
										TextUtils.isEmpty(mDto.shareIcon) ? "" : mDto.shareIcon, mDto.id, "1");
	} 
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on so the share SDK receives the outcome of screens it started.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);   
	}

	private void onPageRefreshFaied() {
		// Steps back the page raised for the failed load. For example, a failed page 3 leaves
		// mPage at 2, so the next pull-up asks for 3 again; a failed first page leaves 0.
		if (mPage >= 1) {
			mPage--;
		}
		mListView.onRefreshComplete();
	}

	@Override
	public void onBackPressed() {
		if (isRssChanged) {
			// NewsRssListActivity checks for this 740, together with request code 740, to reload
			// its current tab.
			setResult(740);
		}
		super.onBackPressed();
	}
	
}
