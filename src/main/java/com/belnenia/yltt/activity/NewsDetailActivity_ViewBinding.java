/*
 * Assigns three title-bar views from the inflated layout to NewsDetailActivity's fields when
 * constructed, and sets them back to null in unbind(). Each lookup throws if its id is missing,
 * and a second unbind() throws because target has already been cleared.
 */
package com.belnenia.yltt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;

/**
 * Binds the right-hand title bar views of NewsDetailActivity (collect and share icons) by id.
 */
public class NewsDetailActivity_ViewBinding<T extends NewsDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public NewsDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the view's class, so the layout element must stay
        // assignable to the field's type.
        target.mHeadLayRight = Utils.findRequiredViewAsType(source, R.id.head_layout_right2, "field 'mHeadLayRight'", LinearLayout.class);
        target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.head_right_img1, "field 'mIvCollect'", ImageView.class);
        target.mIvShare = Utils.findRequiredViewAsType(source, R.id.head_right_img2, "field 'mIvShare'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeadLayRight = null;
        target.mIvCollect = null;
        target.mIvShare = null;

        this.target = null;
    }
}
