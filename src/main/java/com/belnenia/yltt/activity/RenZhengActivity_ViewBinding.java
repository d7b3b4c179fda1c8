/*
 * Binds RenZhengActivity's five @BindView fields. The constructor finds each view by id in source,
 * checks its type and stores it in the activity. unbind sets those fields and its own target
 * reference back to null.
 */
package com.belnenia.yltt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;

public class RenZhengActivity_ViewBinding<T extends RenZhengActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RenZhengActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted field name is used
        // in that error message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.head_layout_tv, "field 'mTvTitle'", TextView.class);
        target.gridView1 = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView1'", GridView.class);
        target.headLayoutRightTv = Utils.findRequiredViewAsType(source, R.id.head_layout_right_tv, "field 'headLayoutRightTv'", TextView.class);
        target.gridView2 = Utils.findRequiredViewAsType(source, R.id.gridView2, "field 'gridView2'", GridView.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.gridView1 = null;
        target.headLayoutRightTv = null;
        target.gridView2 = null;
        target.submitButton = null;

        this.target = null;
    }
}
