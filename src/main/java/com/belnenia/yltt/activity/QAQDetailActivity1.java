/*
 * Shows one question with its paginated answers in a pull-to-refresh list, and lets the user
 * follow the question, share it, invite answerers or post an answer. httpArticle sends request 51
 * and refresh routes that reply to onResultSuccess or onResultError. onResultSuccess builds the
 * question header once, then merges each answer page into infos and advances page. Follow toggles
 * go out as request 53 and come back through refresh. A local broadcast receiver reloads the list
 * after login and patches agree counts on answers, and it is unregistered in onDestroy.
 */
package com.belnenia.yltt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnenia.yltt.AppConfig;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.AskDetailAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.DateUtil;
import com.belnenia.yltt.common.util.DisplayUtil;
import com.belnenia.yltt.common.util.ShareUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshBase;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;
import com.belnenia.yltt.entity.AnswerInfo;
import com.belnenia.yltt.entity.AskDetailInfo;
import com.belnenia.yltt.entity.StatusInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class QAQDetailActivity1 extends BaseActivity implements View.OnClickListener {

	PullToRefreshListView listView;
	AskDetailAdapter adapter;
	TextView head_layout_tv;
	LoadingLayout loadingLayout;
	/**
	 * Number of the next page to request; it starts at 1 and goes up by one after each non-empty
	 * answer page.
	 */
	int page = 1;// 当前页
	/**
	 * Backing list shared with the adapter, so it is changed in place and then
	 * notifyDataSetChanged is called; it is never replaced.
	 */
	ArrayList<AnswerInfo> infos = new ArrayList<AnswerInfo>(); // 绑定的ListInfo
	ViewGroup headerView;
	/**
	 * Follow button inside the header view; it stays null until the first successful load, and its
	 * selected state means the user follows the question.
	 */
	View like;
	
	int clickZanPosi = 0;

	/**
	 * Set once a follow or unfollow succeeds, so onBackPressed can report the change to the
	 * caller.
	 */
	boolean isAction=false;

	/**
	 * Last successful detail reply; refresh assigns it before calling onResultSuccess, and the
	 * header code and the click handlers read it.
	 */
	AskDetailInfo askDetailInfo;
	String id;
	String count;

	UserInfo u;
	private boolean isNotifyIn =false;

	private BroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_qa_q_detail);
		id = getIntent().getStringExtra("ask_id");
		count = getIntent().getStringExtra("ask_count");
		u = getCurrentUser();

		notifycationClickedMethod();
		
		head_layout_tv = (TextView) findViewById(R.id.head_layout_tv);

		head_layout_tv.setText("评论");

		findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);

		ImageView head_layout_right_img = (ImageView) findViewById(R.id.head_layout_right_img);
		head_layout_right_img.setVisibility(View.VISIBLE);
		head_layout_right_img.setImageResource(R.drawable.title_share);
		head_layout_right_img.setPadding(DisplayUtil.dip2px(this, 13), 0, DisplayUtil.dip2px(this, 15), 0);

		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		loadingLayout.setOnRetryClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadingLayout.showLoading();
				page = 1;
				// Retry always restarts from the first page, so a successful reply replaces infos
				// instead of appending to it.
				httpArticle(1);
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
				// Page stays 1 until a non-empty page arrives, so an empty list requests page 1
				// again.
				if (infos.size()==0) {
					page = 1;
				}
				// Pull-up reuses page, which already points past the last loaded page because
				// onResultSuccess incremented it.
				httpArticle(page);
			}
		});
		loadingLayout.showLoading();
		httpArticle(page);
		
		initRegisterBordCast();
		overridePendingTransition(R.anim.enter_righttoleft,R.anim.noanim);
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		try {
			// param[0] is the request code given to getHttpData and param[1] is the parsed reply;
			// the catch below absorbs a cast error or a null reply.
			int operType = (Integer) param[0];
			switch (operType) {
			case 51:
				closeDialog();
				AskDetailInfo detail = (AskDetailInfo) param[1];
				// Only status "1" counts as success; a null detail or any other status shows the
				// error layout.
				if (detail != null && detail.getStatus().equals("1")) {
					askDetailInfo = detail;
					onResultSuccess(detail);
				} else {
					onResultError();
				}
				break;
			case 52:
				closeDialog();
				AskDetailInfo dt = (AskDetailInfo) param[1];
				if (dt.getStatus().equals("1")) {
					// A following value other than "0" or "1" leaves the button state unchanged.
					if (dt.getFollowing().equals("0")) {
						like.setSelected(false);
					} else if (dt.getFollowing().equals("1")) {
						like.setSelected(true);
					}
				}
				break;
			case 53:
				closeDialog();
				StatusInfo statusInfo = (StatusInfo) param[1];
				if (statusInfo.getStatus().equals("1")) {
					// The toast text is chosen from the state before the toggle, so a selected
					// button reports an unfollow.
					showToast(like.isSelected()?"取消关注成功":"关注成功");
					like.setSelected(!like.isSelected());
					isAction=true;
				} else {
					showToast(statusInfo.getErrmsg());
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void httpArticle(int page) {

		// The page argument hides the field, so the page sent is the one passed in; the field
		// itself only moves in onResultSuccess.
		LinkedHashMap<String, String> map = getHttpDataMap();
		map.put("askId", "" + id);
		map.put("page", "" + page);
		getHttpData(map, 51, false);
		
	}
	@SuppressWarnings("unchecked")
	public void onResultSuccess(Object object) {
		final AskDetailInfo info = (AskDetailInfo) object;
		ArrayList<AnswerInfo> list = info.getArrAnswer();

		// The header is inflated and added once; later pages and reloads reuse it and only update
		// the answer count in the title.
		if (headerView == null) {
			// 加上头部数据
			headerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.incold_qa_detail_headerview, null);

			TextView title = (TextView) headerView.findViewById(R.id.title);
			title.setText(info.getAskSubject());
			ImageView comment_head_imges = (ImageView) headerView.findViewById(R.id.comment_head_imges);
			TextView comment_user_name = (TextView) headerView.findViewById(R.id.comment_user_name);
			TextView comment_detals = (TextView) headerView.findViewById(R.id.comment_detals);
			Glide.with(this).load(info.getAskUsericon()).into(comment_head_imges);
			comment_user_name.setText(info.getAskNickname());
			comment_detals.setText(info.getAskDescription());
			
			View comment_info_rl = headerView.findViewById(R.id.comment_info_rl);
			comment_info_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!actionNeedLogin()) {
						Intent it1 = new Intent(QAQDetailActivity1.this, QAUsercenterActivity.class);
						it1.putExtra("userId", info.getUserId());
						StatisticsConfig.doEvent(QAQDetailActivity1.this, StatisticsConfig.USERPAGE);
						startActivity(it1);
						MobclickAgent.onEvent(QAQDetailActivity1.this, "userpage", "个人主页聊天");
					}
				}
			});
			
			LinearLayout content=(LinearLayout) headerView.findViewById(R.id.content);
			// Each entry has a content value and a type; "text" gets a TextView, any other type is
			// treated as an image path relative to the picture base path, and entries with empty
			// content are skipped.
			for (Map<String, String> map_content : info.getAskContent()) {
				String s=map_content.get("content");
				if(!TextUtils.isEmpty(s)){
					if("text".equals(map_content.get("type"))){
						TextView tv=new TextView(this);
						content.addView(tv, -1, -2);
						tv.setText(s);
						tv.setTextSize(16);
						tv.setTextColor(0xFF444444);
					}else{
						ImageView iv=new ImageView(this);
						content.addView(iv, AppUtils.dp2px(this, 150), AppUtils.dp2px(this, 150));
						Glide.with(this).load(AppConfig.getPicBasePath()+s).fitCenter().into(iv);
					}
				}
			}
			
			TextView time = (TextView) headerView.findViewById(R.id.time);
			// An empty follow count shows as "0", and an empty creation time shows nothing;
			// otherwise the value is parsed as a long and formatted by DateUtil.getTime.
			time.setText((info.getAskFollowCount().equals("") ? "0" : info.getAskFollowCount()) + " 关注 · "
					+ (info.getAskCreated().equals("") ? ""
							: DateUtil.getTime(Long.parseLong(info.getAskCreated()))));

			listView.getmRefreshableView().addHeaderView(headerView);

			like = headerView.findViewById(R.id.setting_aboueme_rl);

			u = getCurrentUser();

			// The asker cannot follow their own question, so the button is hidden for them; this
			// reads askDetailInfo, which refresh has already set to this same reply.
			if (u!=null && u.getId().equals(askDetailInfo.getUserId())) {
				like.setVisibility(View.GONE);
			} else {
				like.setVisibility(View.VISIBLE);
				like.setOnClickListener(this);
				if (u!=null && !info.getFollowing().equals("0")) {
					if (info.getFollowing().equals("1")) {
						like.setSelected(true);
					}
				} else {
					like.setSelected(false);
				}
			}
		}

		// 设置头部的个数
		head_layout_tv.setText(info.getAskAnswerCount() + "个评论");

		// With no answers loaded and none returned, an empty adapter is still bound so the content
		// layout can be shown.
		if (infos.size() == 0 && list.size() == 0) {
			adapter = new AskDetailAdapter(QAQDetailActivity1.this, infos);
			listView.setAdapter(adapter);
			loadingLayout.showContent();
		}
		if (list != null && list.size() != 0) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			// For example, page 1 returning 10 answers empties infos, adds the 10 and sets page to
			// 2, so the next pull-up asks for page 2.
			if (page == 1 && infos.size() != 0) {
				infos.clear();
			}
			if (page == 1) {
				infos.clear();
			}
			infos.addAll(list);
			page = page + 1;

			if (adapter == null) {
				adapter = new AskDetailAdapter(QAQDetailActivity1.this, infos);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			loadingLayout.showContent();
		}

		listView.onRefreshComplete();

		// An empty page after earlier data means the end is reached; switching to PULL_FROM_START
		// turns pull-up off until the next non-empty page sets BOTH again.
		if (infos.size() != 0 && list.size() == 0) {
			loadingLayout.showContent();
			showToast("没有数据了");
			listView.onRefreshComplete();
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

			// A page-1 reload that comes back empty drops the answers shown before.
			if (page == 1) {
				infos.clear();
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		// Both calls run after every successful reply, so the listeners follow the current
		// adapter.
		setAdapterItemClick();
		actionClick();
	}

	void actionClick() {
		findViewById(R.id.sharelayout).setOnClickListener(this);
		findViewById(R.id.addfriendlayout).setOnClickListener(this);
		findViewById(R.id.qa_a).setOnClickListener(this);
		findViewById(R.id.head_layout_right_img).setOnClickListener(this);

	}

	public void setAdapterItemClick() {
		if (adapter != null) {
			adapter.setOnItemClickListener(new AskDetailAdapter.ItemClick() {
				/**
				 * 对listView 的每个组建进行事件的监听
				 * 
				 * @param view
				 * @param posi
				 */
				@Override
				public void setOnItemClickListener(View view, int posi) {

					// posi indexes infos directly, so it is expected to be the data position
					// within the answer list.
					AnswerInfo info = infos.get(posi);
					Intent it = new Intent(QAQDetailActivity1.this, QAAnswerDetialActivity.class);
					it.putExtra("answerid", info.getAnswerId());
					startActivity(it);
					
				}
			});
		}
	}

	public void onResultError() {
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
		listView.onRefreshComplete();

		loadingLayout.showError();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_aboueme_rl: {
			if (!actionNeedLogin()) {
				// The server gets cancel "1" when the button is selected (unfollow) and "0"
				// otherwise; the reply comes back as request 53.
				if (getCurrentUser().getId().equals(  askDetailInfo.getUserId())) {
					showToast("您不能关注自己的问题");
				}else{
				LinkedHashMap<String, String> map = getHttpDataMap();
				map.put("askId", "" + id);
				map.put("cancel", like.isSelected() ? "1" : "0");
				getHttpData(map, 53);
				}
			}
			break;
		}
		case R.id.sharelayout:
			ShareUtil.shareStudyUrl(this, askDetailInfo.getShareUrl(), askDetailInfo.getAskSubject(), askDetailInfo.getAskSubject(), "", id, "2");
			break;
		case R.id.addfriendlayout:
			if (!actionNeedLogin()) {
				Intent it = new Intent(QAQDetailActivity1.this, QAInviteAnswerActivity.class);
				it.putExtra("askId", id);
				startActivity(it);
			}
			break;
		case R.id.qa_a: {
			Intent i = new Intent(this, QAAnswerActivity.class);
			i.putExtra("subject", askDetailInfo.getAskSubject());
			i.putExtra("askId", id);
			// Request code 16 is matched in onActivityResult, where result code 16 triggers a
			// reload from page 1.
			startActivityForResult(i, 16);
		}
			break;
		case R.id.head_layout_right_img:
			ShareUtil.shareStudyUrl(this, askDetailInfo.getShareUrl(), askDetailInfo.getAskSubject(), askDetailInfo.getAskSubject(), "", id, "2");
			break;
		}
	}

	private void initRegisterBordCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ylh.login_success");
		intentFilter.addAction("com.ylh.answerzancount_success");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// After a login the whole question reloads from page 1, because the follow state
				// and the asker check depend on the current user.
				if (intent.getAction().equals("com.ylh.login_success")) {
					loadingLayout.showLoading();
					page=1;
					httpArticle(1);
				}
				if (intent.getAction().equals("com.ylh.answerzancount_success")) {
					String answerid=intent.getStringExtra("answerId");
					String count=intent.getStringExtra("count");
					// Every answer whose id matches gets the new agree count, and the adapter is
					// refreshed after each match.
					for (AnswerInfo answerInfo : infos) {
						if(answerInfo.getAnswerId().equals(answerid)){
							answerInfo.setAnswerAgreeCount(count);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		};
		// The receiver is registered on the local broadcast manager and removed in onDestroy
		// through the same manager.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		localBroadcastManager.registerReceiver(mReceiver, intentFilter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==16 && resultCode==16){
			loadingLayout.showLoading();
			page=1;
			httpArticle(1);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mReceiver != null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		}
	}
	
	@Override
	public void onBackPressed() {
		if (isAction) {
			// Result code 18 tells the caller that the follow state was changed while this screen
			// was open.
			setResult(18);
		}
		super.onBackPressed();
	}
}
