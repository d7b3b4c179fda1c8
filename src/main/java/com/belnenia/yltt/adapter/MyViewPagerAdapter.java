/*
 * Serves fragments and tab titles to a ViewPager from two parallel lists filled by addFragment.
 * getFragmentTitles exposes the live title list, so callers can edit a title in place and then
 * call notifyDataSetChanged to refresh the tabs.
 */
package com.belnenia.yltt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页的分页：addFragment 依次加入页面和标题，标题可在外部修改后 notifyDataSetChanged
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i in both lists describes the same page. Only addFragment adds to them, which keeps
     * the two lists the same length.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mFragmentTitles = new ArrayList<>();

    public MyViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mFragmentTitles.add(title);
    }

    public List<String> getFragmentTitles() {
        // The list is returned without copying, so edits made through it show up in getPageTitle.
        return mFragmentTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles.get(position);
    }
}
