/*
 * Butter Knife view binding for DiscoverFragment. The constructor looks up three required views in
 * the source view and stores them in the target's fields; unbind nulls those fields and drops the
 * target so the fragment no longer holds the views.
 */
package com.belnenia.yltt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.view.LoadingLayout;
import com.belnenia.yltt.common.view.pulltorefresh.PullToRefreshListView;

/**
 * Binds the back icon, list and loading layout of DiscoverFragment inside the fragment's view.
 */
public class DiscoverFragment_ViewBinding<T extends DiscoverFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DiscoverFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup is a required one, so a missing id or a view of another type stops binding
        // with an error naming the quoted field.
        target.titleBack = Utils.findRequiredViewAsType(source, R.id.head_layout_back, "field 'titleBack'", ImageView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBack = null;
        target.listView = null;
        target.loadingLayout = null;

        this.target = null;
    }
}
