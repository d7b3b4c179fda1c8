/*
 * Main tab that shows the search, message, publish and channel buttons above a ViewPager with one
 * news page per channel the user has chosen. initTabs reads the channels into channelList and
 * installs a new TabAdapter. Each page the adapter instantiates is registered in the host's map
 * under its channel id. When the channel editor returns, the channel ids before and after are
 * compared, and refushTabData rebuilds the pages only if they differ.
 */
package com.belnenia.yltt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.MainActivity;
import com.belnenia.yltt.activity.MessageCenterActivity;
import com.belnenia.yltt.activity.NewsChannelActivity;
import com.belnenia.yltt.activity.PublishActivity;
import com.belnenia.yltt.activity.SearchActivity;
import com.belnenia.yltt.common.adapter.MyFragmentAdapter;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.common.view.viewpagerindicator.TabPageIndicator;
import com.belnenia.yltt.entity.NewsChannelItemInfo;
import com.belnenia.yltt.service.DbService;

import java.util.ArrayList;

/**
 * 首页：搜索、消息、发布，以及按本地频道（DbService）分页的 NewsFragment，
 * 每页在 act.fragments 中以频道 id 登记，供 MainActivity 分发任务 36 的结果
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the channel editor; onActivityResult checks it.
     */
    private static final int REQUEST_CHANNEL = 21;
    private MainActivity act;
    private TabPageIndicator mIndicator;
    private ViewPager mViewPager;
    private View mUnReadIcon;
    /**
     * Holds the unread state so a call made before onCreateView still shows correctly once the
     * icon exists.
     */
    private boolean hasUnRead;
    /**
     * Title, count and page ids all read this list, so it is only replaced together with a new
     * adapter, which is what initTabs does.
     */
    private ArrayList<NewsChannelItemInfo> channelList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        view.findViewById(R.id.fl_message).setOnClickListener(this);
        view.findViewById(R.id.tv_publish).setOnClickListener(this);
        view.findViewById(R.id.tv_channel).setOnClickListener(this);
        mUnReadIcon = view.findViewById(R.id.tv_unread);
        mUnReadIcon.setVisibility(hasUnRead ? View.VISIBLE : View.GONE);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Only the current page and its direct neighbours keep their views.
        mViewPager.setOffscreenPageLimit(1);
        mIndicator = (TabPageIndicator) view.findViewById(R.id.tab_indicator);
        mIndicator.setTabPageIndicatorColor(R.color.tabpageindicator_bg, R.color.app_btn_color);
        initTabs();
        mIndicator.setViewPager(mViewPager, 0);
        isPrepared = true;
        return view;
    }

    private void initTabs() {
        channelList = DbService.getInstance().selectUserChannel();
        mViewPager.setAdapter(new TabAdapter(getChildFragmentManager()));
    }

    /**
     * 登录或退出后频道与内容都会变：丢掉已有的频道页和缓存的文章，按新频道重建
     */
    public void refushTabData() {
        // 已登记的频道页，含 ViewPager 已 detach 的（它们不在 getFragments() 中）
        ArrayList<NewsFragment> old = new ArrayList<>(act.fragments.values());
        // The host's caches are cleared before the view check, so they are dropped even if this
        // fragment's view was never created.
        act.fragmentArticles.clear();
        act.fragmentsStatus.clear();
        act.fragments.clear();
        if (mViewPager == null) {
            return;
        }
        mViewPager.setAdapter(null);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (Fragment f : old) {
            ft.remove(f);
        }
        // The removal is committed immediately so it completes before initTabs creates the new
        // adapter and its pages.
        ft.commitNowAllowingStateLoss();
        initTabs();
        // The indicator reads titles from the new adapter and goes back to the first tab.
        mIndicator.notifyDataSetChanged();
        mIndicator.setCurrentItem(0);
    }

    public void setMessageUnReadIconVisiablity(boolean visiable) {
        hasUnRead = visiable;
        if (mUnReadIcon != null) {
            mUnReadIcon.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                StatisticsConfig.doEvent(act, StatisticsConfig.MAINPAGE_SEARCH);
                startActivity(new Intent(act, SearchActivity.class));
                break;
            case R.id.fl_message:
                StatisticsConfig.doEvent(act, StatisticsConfig.MAINPAGE_MESSAGE);
                // Messages and publishing open only when actionNeedLogin returns false; search and
                // channel editing are not gated.
                if (!act.actionNeedLogin()) {
                    startActivity(new Intent(act, MessageCenterActivity.class));
                }
                break;
            case R.id.tv_publish:
                StatisticsConfig.doEvent(act, StatisticsConfig.MAINPAGE_JIA);
                if (!act.actionNeedLogin()) {
                    startActivity(new Intent(act, PublishActivity.class));
                }
                break;
            case R.id.tv_channel:
                StatisticsConfig.doEvent(act, StatisticsConfig.MAIN_PAGE_MORE);
                startActivityForResult(new Intent(act, NewsChannelActivity.class), REQUEST_CHANNEL);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Comparing the joined ids detects added, removed and reordered channels alike; if the
        // editor returns with the same list, the current pages are kept. Only the request code is
        // checked, not the result code.
        if (requestCode == REQUEST_CHANNEL && !channelIds(channelList).equals(channelIds(DbService.getInstance().selectUserChannel()))) {
            refushTabData();
        }
    }

    /**
     * Joins the ids with a comma after each one; for example, ids 3 and 5 give "3,5,", and 5 then
     * 3 gives "5,3,", which does not match.
     */
    private static String channelIds(ArrayList<NewsChannelItemInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (NewsChannelItemInfo info : list) {
            sb.append(info.getId()).append(',');
        }
        return sb.toString();
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * 每个频道一页，以频道 id 作页面标记
     */
    public class TabAdapter extends MyFragmentAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channelList.get(position).getName();
        }

        @Override
        public int getCount() {
            return channelList.size();
        }

        @Override
        public String getItemId(int position) {
            return channelList.get(position).getId();
        }

        @Override
        public void removeUnIncold(Fragment f, int posi) {
            // put replaces any earlier page for the same channel, so the map always holds the
            // newest instance for each channel.
            act.fragments.put(getItemId(posi), (NewsFragment) f);
        }

        @Override
        public Fragment getItem(int position) {
            NewsFragment fragment = new NewsFragment();
            Bundle bundle = new Bundle();
            // This argument is the only way a page learns its channel; NewsFragment reads it in
            // onCreate.
            bundle.putString("id", getItemId(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Registering here rather than in getItem covers every page that instantiateItem
            // returns, whether or not getItem created it.
            NewsFragment f = (NewsFragment) super.instantiateItem(container, position);
            removeUnIncold(f, position);
            return f;
        }
    }
}
