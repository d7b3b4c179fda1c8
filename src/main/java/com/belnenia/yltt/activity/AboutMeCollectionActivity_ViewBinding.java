/*
 * Copies views from an inflated tree into AboutMeCollectionActivity's fields and clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which throws if the view is
 * absent or of another type. unbind nulls the fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.belnenia.yltt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;

/**
 * Binds the loading layout, title and list of AboutMeCollectionActivity by id.
 */
public class AboutMeCollectionActivity_ViewBinding<T extends AboutMeCollectionActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AboutMeCollectionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.head_layout_tv, "field 'mTvTitle'", TextView.class);
        // The target fields must be accessible from this class, because it assigns them directly
        // rather than through reflection.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so this check rejects a repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLoadingLayout = null;
        target.mTvTitle = null;
        target.mListView = null;

        this.target = null;
    }
}
