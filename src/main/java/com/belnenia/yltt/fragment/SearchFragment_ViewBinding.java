/*
 * Butter Knife view binding for SearchFragment. The constructor assigns the list and loading views
 * found in the source view; unbind clears both fields and the target so the views can be released.
 */
package com.belnenia.yltt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;

/**
 * Binds the result list and loading layout of SearchFragment inside the fragment's view.
 */
public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SearchFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PullToRefreshListView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;
        target.mLoading = null;

        this.target = null;
    }
}
