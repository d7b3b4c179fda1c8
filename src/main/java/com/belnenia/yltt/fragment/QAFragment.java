/*
 * Shows a tabbed community screen in which each tab is a QAListFragment for one question category.
 * The category list is requested through the hosting MainActivity and comes back through the
 * public onResultSuccess and onResultError entry points; on error the screen falls back to the
 * copy last saved in shared preferences under "ackClassList". TabAdapter records every tab it
 * instantiates in the activity's qaFragments map, keyed by category id. onActivityResult uses that
 * map to reload only the tab whose category matches the "classId" result. The header's right
 * button opens the posting screen and passes it the category list as JSON.
 */
package com.belnenia.yltt.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.AutnenticationFailureActivity;
import com.belnenia.yltt.activity.BaseActivity;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.QAQActivity1;
import com.belnenia.yltt.activity.RenZhengActivity;
import com.belnenia.yltt.activity.ShenHeZhuangTaiActivity;
import com.belnenia.yltt.common.adapter.MyFragmentAdapter;
import com.belnenia.yltt.common.util.AppUtils;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.CommonDialog;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.NoScrollMoreViewPager;
import com.belnenia.yltt.common.view.viewpagerindicator.TabPageIndicator;
import com.belnenia.yltt.entity.AskClassInfo;
import com.belnenia.yltt.entity.AskClassInfoNet;
import com.belnenia.yltt.entity.OtherUserInfo;
import com.belnenia.yltt.entity.UserInfo;

import java.util.ArrayList;

/**
 * 问答
 */
public class QAFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Cast from getActivity() in onCreate, so this fragment must be hosted by MainActivity. It
	 * also owns the qaFragments map that the tabs are registered in.
	 */
	private MainActivity act;
	private Context mContext;
	public TabPageIndicator mIndicator;
	public NoScrollMoreViewPager mViewPager;
	public TabAdapter mAdapter;
	View view;
	public boolean isPrepared;
	/**
	 * Null until the first successful or cached load. Because it is a field, it outlives a
	 * recreated view, and onCreateView then builds the tabs without fetching again. The adapter's
	 * count, titles and ids are all read from it.
	 */
	private ArrayList<AskClassInfo> userChannelList;
	private LoadingLayout loadingLayout;
	private UserInfo user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = MyApplication.getContext();
		act = (MainActivity) getActivity();
		user = MyApplication.getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with the application context from onCreate and no parent view.
		view = View.inflate(mContext, R.layout.qa_fragment, null);
		initView(view);
		isPrepared = true;
		// A fresh fragment fetches categories behind the loading state. A fragment that already
		// holds the list goes straight to building the pager.
		if (userChannelList == null) {
			loadingLayout.showLoading();
			httpClass();
		} else {
			initData();
		}
		return view;
	}

	private void initView(View view) {
		((TextView) view.findViewById(R.id.head_layout_tv)).setText("社区");
		view.findViewById(R.id.include_title).setBackgroundColor(
				getResources().getColor(R.color.white));
		// Its click listener is attached only in onResultSuccess with a non-empty list. The cache
		// fallback in onResultError does not attach it, so posting cannot start from cached
		// categories.
		head_layout_right_tv = (TextView) view.findViewById(R.id.head_layout_right_tv);
		head_layout_right_tv.setTextColor(Color.parseColor("#4996ED"));
		head_layout_right_tv.setText("发帖");
		head_layout_right_tv.setVisibility(View.VISIBLE);
		view.findViewById(R.id.head_layout_right).setVisibility(View.VISIBLE);
		view.findViewById(R.id.head_layout_back).setVisibility(View.GONE);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
		// Retry re-issues the same category request after showing the loading state again.
		loadingLayout.setOnRetryClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadingLayout.showLoading();
				httpClass();
			}
		});
	}

	/**
	 * 获取问答分类
	 */
	private void httpClass() {
		// The request goes through the activity with 49 as its request code. This class parses
		// nothing itself; onResultSuccess receives an already built AskClassInfoNet.
		act.getHttpData(MyApplication.getHttpDataMap(), 49, false);
	}

	/**
	 * Called only once userChannelList is non-empty. Each call builds a new TabAdapter over the
	 * current list.
	 */
	private void initData() {
		mViewPager = (NoScrollMoreViewPager) view.findViewById(R.id.view_pager);
		// A limit of 1 keeps one page on each side of the visible tab alive.
		mViewPager.setOffscreenPageLimit(1);
		mAdapter = new TabAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mIndicator = (TabPageIndicator) view.findViewById(R.id.tab_indicator);
		mIndicator.setTabPageIndicatorColor(R.color.tabpageindicator_bg,
				R.color.app_btn_color);
		// Starts the indicator on the first category.
		mIndicator.setViewPager(mViewPager, 0);
	}

	/**
	 * The list is saved to preferences before deciding what to show, so a later failed request can
	 * fall back to it. For example, a response with zero categories saves an empty list, shows the
	 * empty state, and leaves the post button without a listener.
	 */
	public void onResultSuccess(Object object) {
		loadingLayout.showContent();
		AskClassInfoNet data = (AskClassInfoNet) object;
		userChannelList = data.getAskClass();
		SharedPrefUtils.saveObj(act, "ackClassList", userChannelList);
		if (userChannelList.size() == 0) {
			loadingLayout.showEmpty();
		} else {
			initData();
			head_layout_right_tv.setOnClickListener(this);
		}
	}

	public void onError() {
	}

	/**
	 * Replaces the list with the cached copy. If nothing was ever saved, the result is null and
	 * the error state with retry is shown. A saved empty list shows the empty state; otherwise the
	 * cached tabs are built.
	 */
	public void onResultError() {
		userChannelList = (ArrayList<AskClassInfo>) SharedPrefUtils.getArray(
				act, "ackClassList", AskClassInfo.class);
		if (userChannelList == null) {
			loadingLayout.showError();
		} else if (userChannelList.size() == 0) {
			loadingLayout.showEmpty();
		} else {
			loadingLayout.showContent();
			initData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.head_layout_right_tv:
				// Continues only when actionNeedLogin returns false.
				if (!((BaseActivity) getActivity()).actionNeedLogin()) {

					StatisticsConfig.doEvent(getActivity(), StatisticsConfig.CLUB_POST);
                    user = MyApplication.getCurrentUser();
                    user.setIs_authentication(1);
                    OtherUserInfo user1 = new OtherUserInfo();
                    if (user.getIs_authentication() == 1) {
                        // Request code 17 matches the check in onActivityResult. The categories
                        // travel as a JSON string so the posting screen can offer them.
                        Intent intent = new Intent(act,
                                QAQActivity1.class);
                        intent.putExtra("list", JSON.toJSONString(userChannelList));
                        startActivityForResult(intent, 17);
                    }  else if (user1.getIs_post_question() == 1) {
                        Intent intent = new Intent(act,
                                QAQActivity1.class);
                        intent.putExtra("list", JSON.toJSONString(userChannelList));
                        startActivityForResult(intent, 17);
                    } else {
                        // Falls through to a dialog whose confirm button routes by the user's
                        // authentication status.
                        aqDialog();
                    }
				}
			break;
		}
	}



	private TextView head_layout_right_tv;

	/**
	 * Pages are derived entirely from userChannelList. getItemId returns the category id string
	 * rather than a position.
	 */
	public class TabAdapter extends MyFragmentAdapter {

		/**
		 * Begun once in the constructor and committed by removeUnIncold.
		 */
		private FragmentTransaction ft = null;
		private FragmentManager fm;

		public TabAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
			ft = fm.beginTransaction();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return userChannelList.get(position).getClassName();
		}

		@Override
		public int getCount() {
			return userChannelList.size();
		}

		@Override
		public String getItemId(int position) {
			return userChannelList.get(position).getClassId();
		}

		@Override
		public void removeUnIncold(Fragment f, int posi) {
			if (act.qaFragments.get(userChannelList.get(posi).getClassId()) != null) {
				ft.remove(act.qaFragments.get(userChannelList.get(posi)
						.getClassId()));
				ft.commit();
				act.qaFragments.put(userChannelList.get(posi).getClassId(),
						(QAListFragment) f);
			}
		}

		@Override
		public Fragment getItem(int position) {
			// The "id" argument carries the category id, which QAListFragment.onCreate reads back.
			QAListFragment fragment = new QAListFragment();
			if (!fragment.isPrepared) {
				Bundle bundle = new Bundle();
				bundle.putString("id", userChannelList.get(position)
						.getClassId());
				fragment.setArguments(bundle);
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged,
			// so all pages are rebuilt.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			QAListFragment f = ((QAListFragment) super.instantiateItem(
					container, position));
			// Overwrites any earlier entry for the same category, so the map always points at the
			// latest instance.
			act.qaFragments.put(userChannelList.get(position).getClassId(), f);
			return f;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both the request code and the result code must be 17. Only a tab still registered under
		// the returned classId is reloaded, from page 1 behind its loading state.
		if (requestCode == 17 && 17 == resultCode) {
			if (data != null && data.getStringExtra("classId") != null) {
				QAListFragment fragment = act.qaFragments.get(data
						.getStringExtra("classId"));
				if (fragment != null) {
					fragment.page = 1;
					fragment.loadingLayout.showLoading();
					fragment.httpArticle(1);
				}
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Categories are loaded from onCreateView, so the lazy hook has nothing to do.
	 */
	@Override
	protected void lazyLoad() {
	}

    private void aqDialog()
    {
        // The first listener handles the confirm button and the second only dismisses. Each
        // listener reads its CommonDialog from the clicked view's tag.
        AppUtils.showNoTitleDialog(getActivity(), "为了保障平台社区的权威性，发帖子的权限仅向认证用户开启",
                new View.OnClickListener() {

                    private Intent intent;
                    @Override
                    public void onClick(View v) {
                        CommonDialog dialog = (CommonDialog) v.getTag();
                        dialog.dismiss();
                        // Uses the user field last set in onClick. Status 0 opens
                        // RenZhengActivity, 2 opens AutnenticationFailureActivity, and 3 opens
                        // ShenHeZhuangTaiActivity. Any other value only dismisses the dialog.
                        if (user.getIs_authentication() == 0) {
                            intent = new Intent(getActivity(), RenZhengActivity.class);
                            startActivity(intent);
                        }
                        else if (user.getIs_authentication() == 2)
                        {
                            intent = new Intent(getActivity(), AutnenticationFailureActivity.class);
                            startActivity(intent);
                        }else if (user.getIs_authentication() == 3)
                        {
                            intent = new Intent(getActivity(), ShenHeZhuangTaiActivity.class);
                            startActivity(intent);
                        }
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonDialog dialog = (CommonDialog) v.getTag();
                        dialog.dismiss();
                    }
                });
    }
}
