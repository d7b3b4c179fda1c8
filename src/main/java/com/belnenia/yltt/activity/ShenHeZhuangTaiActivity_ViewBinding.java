/*
 * Binds the two view fields of ShenHeZhuangTaiActivity by id from a source view and clears them
 * again in unbind.
 */
package com.belnenia.yltt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;

public class ShenHeZhuangTaiActivity_ViewBinding<T extends ShenHeZhuangTaiActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ShenHeZhuangTaiActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each view is looked up by id and cast to its type; the quoted field name labels the
        // error raised if the view is missing.
        target.headLayoutTv = Utils.findRequiredViewAsType(source, R.id.head_layout_tv, "field 'headLayoutTv'", TextView.class);
        target.seeButton = Utils.findRequiredViewAsType(source, R.id.see_button, "field 'seeButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works once: it nulls both fields and the target, so a second call finds target
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headLayoutTv = null;
        target.seeButton = null;

        this.target = null;
    }
}
