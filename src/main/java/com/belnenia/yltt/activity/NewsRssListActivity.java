/*
 * Opens with a request for both tabs' tag lists. Only after that request succeeds does it build
 * two NewsRssFragment instances and the pager, so tab changes and list replies depend on that
 * first reply. Header clicks and swipes both go through changeTab, and tag entries are requested
 * through getListByTypeFromNet. Subscription changes arrive through hasDoRss or as a 740 result
 * from the detail screen, and on back result code 14 tells the caller which kind of list changed.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.NewsRssListsAdapter;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.entity.RssListInfo;
import com.belnenia.yltt.entity.RssTypesInfo;
import com.belnenia.yltt.fragment.NewsRssFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Two tabs share one pager: subscriptions (type "0") and hospitals (type "1"). Code 44 loads both
 * tag lists, and code 45 loads one tag's entries into the fragment of the tab that was current
 * when it was requested.
 */
public class NewsRssListActivity extends BaseActivity implements View.OnClickListener, NewsRssListsAdapter.IHasDoRss {

	private TextView mHeaderRss, mHeaderHosp;
	private ViewPager mViewpager;
	private NewsRssFragment fragment1, fragment2;
	/**
	 * Null until the code-44 request succeeds.
	 */
	private List<NewsRssFragment> lists;
	private LoadingLayout mLoading;
	private RssTypesInfo mTypesDto;
	/**
	 * Current page index; onActivityResult reads it to choose which tab to reload.
	 */
	private int mTabPosition = 0;
	/**
	 * Sent as the "type" parameter of list requests and read by hasDoRss; "0" means subscriptions
	 * and "1" means hospitals.
	 */
	private String mRssType = "0";
	/**
	 * Tab that receives the next code-45 reply; it is fixed when the request is sent.
	 */
	private int mListTab = 0;

	/**
	 * Set when the subscriptions or hospital list changes; onBackPressed turns these flags into a
	 * result.
	 */
	private boolean hasDoRss0 = false;
	private boolean hasDoRss1 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_rss_list);
		initView();
		initListener();
		initData();
		overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
	}

	private void initView() {
		mHeaderRss = (TextView) findViewById(R.id.head_layout_tv1);
		mHeaderRss.setSelected(true);
		mHeaderHosp = (TextView) findViewById(R.id.head_layout_tv2);
		mViewpager = (ViewPager) findViewById(R.id.viewpager);
		mLoading = (LoadingLayout) findViewById(R.id.loading);
	}

	private void initListener() {
		mHeaderHosp.setOnClickListener(this);
		mHeaderRss.setOnClickListener(this);
		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mLoading.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDataFromNet();
			}
		});
	}

	/**
	 * Keeps the header selection, mTabPosition and mRssType in step. Later list requests depend on
	 * mRssType, and so do the tabs their responses go to; onActivityResult reads mTabPosition.
	 */
	private void changeTab(int position) {
		// Before the tag lists load there are no fragments, so header clicks do nothing.
		if (lists == null) {
			return;
		}
		if (position == 0) {
			mHeaderRss.setSelected(true);
			mHeaderHosp.setSelected(false);
			mTabPosition = 0;
			mRssType = "0";
		} else if (position == 1) {
			mHeaderRss.setSelected(false);
			mHeaderHosp.setSelected(true);
			mTabPosition = 1;
			mRssType = "1";
			// The hospital tab's first tag, page "1", is fetched only on the tab's first visit.
			// The flag is set first, so when setCurrentItem below fires onPageSelected and
			// re-enters here, no second request goes out.
			if (!lists.get(1).getIsGetList()) {
				lists.get(1).setIsGetList(true);
				getListByTypeFromNet(mTypesDto.arrHospitalTag.get(0).id, "1");
			}
		}
		// Header clicks need this to move the pager; after a swipe the pager is already on this
		// page.
		mViewpager.setCurrentItem(position);
	}

	private void initData() {
		getDataFromNet();
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		try {
			// param[0] is the request code, and param[1] is the parsed reply or null when there
			// was no network.
			int type = (Integer) param[0];
			Object obj = param[1];

			switch (type) {
			case 44:
				if (obj != null) {
					RssTypesInfo dto = (RssTypesInfo) obj;
					if ("1".equals(dto.getStatus())) {
						bindData(dto);
					} else {
						showToast(dto.getErrmsg());
						mLoading.setErrorTvContent("数据异常");
						mLoading.showError();
					}
				} else {
					showToast(getResources().getString(R.string.http_no_net_tip));
					mLoading.setErrorTvContent(getResources().getString(R.string.http_no_net_tip));
					mLoading.showError();
				}
				break;
			case 45:
				if (obj != null) {
					RssListInfo dto = (RssListInfo) obj;
					if ("1".equals(dto.getStatus())) {
						// Type-45 results go to the tab that was current when the request was made.
						lists.get(mListTab).bindRssLists(dto);
					} else {
						lists.get(mListTab).setEror(dto);
					}
				} else {
					showToast(getResources().getString(R.string.http_no_net_tip));
					lists.get(mListTab).setEror();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindData(RssTypesInfo dto) {
		mTypesDto = dto;
		mLoading.showContent();
		// New fragments and a new adapter are built on each successful load, including after a
		// retry.
		lists = new ArrayList<NewsRssFragment>();
		fragment1 = new NewsRssFragment();
		fragment2 = new NewsRssFragment();
		lists.add(fragment1);
		lists.add(fragment2);

		ViewPageAdpater adpater = new ViewPageAdpater(getSupportFragmentManager());
		mViewpager.setAdapter(adpater);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_layout_tv1:
			changeTab(0);
			break;
		case R.id.head_layout_tv2:
			changeTab(1);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取订阅号数据
	 */
	private void getDataFromNet() {
		mLoading.showLoading();
		LinkedHashMap<String, String> map = getHttpDataMap();
		map.put("type", "news");
		getHttpData(map, 44, false);
	}

	/**
	 * mListTab follows mRssType at the moment of sending: "1" gives tab 1, and any other value
	 * gives tab 0.
	 */
	public void getListByTypeFromNet(String mTypeId, String page) {
		LinkedHashMap<String, String> map = getHttpDataMap();
		map.put("id", mTypeId);
		map.put("page", String.valueOf(page));
		map.put("type", mRssType);
		mListTab = "1".equals(mRssType) ? 1 : 0;
		getHttpData(map, 45, false);
	}

	/**
	 * FragmentPagerAdapter calls getItem only when a page's fragment is first created, so this is
	 * where each fragment receives its tag list.
	 */
	class ViewPageAdpater extends FragmentPagerAdapter {
		private FragmentManager fm;
		public ViewPageAdpater(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}
		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				((NewsRssFragment) lists.get(0)).bindTypeList(mTypesDto.arrSubscriptionTag);
			} else if (position == 1) {
				((NewsRssFragment) lists.get(1)).bindTypeList(mTypesDto.arrHospitalTag);
				((NewsRssFragment) lists.get(1)).setIsGetList(false);
			}
			
			return lists.get(position);
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	@Override
	public void hasDoRss() {

		// Credits the change to whichever tab's type is current when the callback arrives.
		if ("0".equals(mRssType)) {
			hasDoRss0 = true;
		} else if ("1".equals(mRssType)) {
			hasDoRss1 = true;
		}

	}

	@Override
	public void onBackPressed() {
		// If both tabs changed, only the subscriptions extra is sent.
		if (hasDoRss0) {
			Intent it = new Intent();
			it.putExtra("subscriptions", true);
			setResult(14, it);
		} else if (hasDoRss1) {
			Intent it = new Intent();
			it.putExtra("HospitalUpdate", true);
			setResult(14, it);
		}

		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Matches the 740 result that NewsRssDetailActivity returns after a subscription toggle.
		// The current tab resets to its first tag and reloads page 1, which assumes the tag lists
		// have loaded and that the tab's list is not empty.
		if (resultCode == 740 && requestCode == 740) {
			if (mTabPosition == 1) {
				lists.get(1).changeTypeList(0);
				getListByTypeFromNet(mTypesDto.arrHospitalTag.get(0).id, "1");
				hasDoRss1 = true;
			} else if (mTabPosition == 0) {
				lists.get(0).changeTypeList(0);
				getListByTypeFromNet(mTypesDto.arrSubscriptionTag.get(0).id, "1");
				hasDoRss0 = true;
			}
		}
	}

}
