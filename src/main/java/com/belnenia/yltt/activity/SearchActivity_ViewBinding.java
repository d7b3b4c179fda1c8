/*
 * Fills SearchActivity's search box, tab indicator, pager and loading view from the given layout
 * when constructed. It sets no listeners, only field assignments. So unbind() just nulls the four
 * fields and then target.
 */
package com.belnenia.yltt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.NoScrollMoreViewPager;
import com.belnenia.yltt.common.view.SearchView;
import com.belnenia.yltt.common.view.viewpagerindicator.TabPageIndicator;

/**
 * Binds the search box, tab indicator, pager and loading layout of SearchActivity by id.
 */
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the named class, and the
        // error names the field.
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearchView'", SearchView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'mIndicator'", TabPageIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollMoreViewPager.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchView = null;
        target.mIndicator = null;
        target.mViewPager = null;
        target.mLoading = null;

        // target is cleared last, so a second unbind() hits the IllegalStateException above.
        this.target = null;
    }
}
