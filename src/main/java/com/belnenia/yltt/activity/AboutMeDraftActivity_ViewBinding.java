/*
 * Sets AboutMeDraftActivity's title and pager fields from a view tree and clears them on unbind.
 * Each lookup requires a view with that id and type to exist. After unbind the target reference is
 * null, and calling unbind again throws.
 */
package com.belnenia.yltt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;

/**
 * Binds the title and view pager of AboutMeDraftActivity by id.
 */
public class AboutMeDraftActivity_ViewBinding<T extends AboutMeDraftActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AboutMeDraftActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Assigned directly, so these fields in the activity cannot be private.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.head_layout_tv, "field 'mTvTitle'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mViewPager = null;

        this.target = null;
    }
}
