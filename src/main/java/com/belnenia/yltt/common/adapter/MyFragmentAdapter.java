/*
 * Pages fragments in a ViewPager like a fragment pager, but tags each page with a string id, so
 * rebuilding pages with the same ids reattaches the existing fragments. The pager calls
 * startUpdate, then instantiateItem and destroyItem, then setPrimaryItem and finishUpdate. The
 * middle calls share one lazily opened transaction, which finishUpdate commits and clears. Pages
 * that leave the pager are detached, not removed, so their fragments stay in the manager under
 * their tags.
 */
package com.belnenia.yltt.common.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 与 FragmentPagerAdapter 相同的分页方式，但页面以 String 的 getItemId 为标记保存，
 * 这样按频道/分类 id 重建分页时原来的 Fragment 会被找回而不重建。
 * removeUnIncold 供子类替换它们登记的 Fragment。
 */
public abstract class MyFragmentAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    /**
     * Pending transaction shared by instantiateItem and destroyItem during one update; it is null
     * between updates.
     */
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public MyFragmentAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract String getItemId(int position);

    public abstract void removeUnIncold(Fragment f, int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Tag example: container id 100 and item id "news" give "android:switcher:100:news", so
        // the same id finds the same fragment even after its position changes.
        String name = "android:switcher:" + container.getId() + ":" + getItemId(position);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // Pages other than the current one start with their menu and visibility hint off;
        // setPrimaryItem turns both on for the page being shown.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing now, not later, makes the fragment views exist before isViewFromObject is
            // asked about them. Allowing state loss keeps a commit after state save from throwing.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
