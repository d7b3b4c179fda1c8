/*
 * Connects AboutMeFeedBackActivity's title and text field, and forwards clicks on the submit
 * button to its onClick. The button is kept in view_btn only so unbind can detach its listener;
 * the title and input fields are simply nulled. DebouncingOnClickListener suppresses repeated
 * clicks delivered in the same frame, so a fast double tap calls onClick once.
 */
package com.belnenia.yltt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;

/**
 * Binds the title and input of AboutMeFeedBackActivity and sends clicks on the submit button to
 * its onClick(View).
 */
public class AboutMeFeedBackActivity_ViewBinding<T extends AboutMeFeedBackActivity> implements Unbinder {
    protected T target;

    private View view_btn;

    @UiThread
    public AboutMeFeedBackActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.head_layout_tv, "field 'mTvTitle'", TextView.class);
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn, "method 'onClick'");
        view_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.et = null;

        // Removing the listener lets the button stop holding the anonymous listener, which refers
        // to the target.
        view_btn.setOnClickListener(null);
        view_btn = null;

        this.target = null;
    }
}
