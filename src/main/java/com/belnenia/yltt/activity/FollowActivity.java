/*
 * Shows the followed users inside a single-page ViewPager holding FloowUserFragment2, with the tab
 * indicator hidden. The adapter keeps a reference to that page so refresh can pass results with
 * operation code 712 to it.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.view.viewpagerindicator.TabPageIndicator;
import com.belnenia.yltt.fragment.FloowUserFragment2;

/**
 * 关注
 *
 */
public class FollowActivity extends BaseActivity {
	public ViewPager mViewPager;
	public TabPageIndicator mIndicator;
	public TabAdapter mAdapter;
	/**
	 * The page fragment, set by the adapter and used by refresh.
	 */
	private FloowUserFragment2 fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mycollecation);

		TextView title = (TextView) findViewById(R.id.head_layout_tv);
		title.setText("关注");

		mIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		mIndicator.setTabPageIndicatorColor(R.color.fragment_message_value, R.color.app_btn_color);
		// The indicator is hidden because the pager has only one page.
		mIndicator.setVisibility(View.GONE);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);

		mAdapter = new TabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager, 0);


		// Applies the right-to-left enter animation.
		overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
	}

	public class TabAdapter extends FragmentPagerAdapter {

		FragmentManager	fm;

		public TabAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public String getPageTitle(int position) {
			// Titles exist for three positions, but with getCount at 1 only "问题" for position 0
			// can be requested.
			return position == 0? "问题": position == 1? "人": "粉丝";
		}

		@Override
		public int getCount() {
			// Exactly one page, the followed-user list.
			return 1;
		}

		@Override
		public Fragment getItem(int position) {
			// The created fragment is kept so refresh can forward results to it. A restored
			// fragment is kept by instantiateItem.
			fragment = new FloowUserFragment2();
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			fragment = (FloowUserFragment2) super.instantiateItem(container, position);
			return fragment;
		}

	}
	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		try {
			closeDialog();
			// param[0] is the operation code; 712 sends param[1] to the page fragment, and any
			// other code only closes the dialog.
			int operType = (Integer) param[0];
			switch (operType) {
				case 712:
					fragment.onResult(param[1]);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
