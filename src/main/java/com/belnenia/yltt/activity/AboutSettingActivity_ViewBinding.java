/*
 * Wires an AboutSettingActivity to its inflated layout. The constructor looks up the title
 * TextView and four row views by id, and routes each row's clicks to the activity's single
 * onClick(View). The row views are kept in fields only so that unbind() can detach their
 * listeners. unbind() is meant to run once after construction; a second call throws because target
 * is already null.
 */
package com.belnenia.yltt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;

/**
 * Binds the title of AboutSettingActivity and sends clicks on the four setting rows to its
 * onClick(View).
 */
public class AboutSettingActivity_ViewBinding<T extends AboutSettingActivity> implements Unbinder {
    protected T target;

    /**
     * These row views are kept only so unbind() can clear their listeners; the activity itself
     * never receives them as fields.
     */
    private View view_clearcatch;
    private View view_setting_change_pwd_rl;
    private View view_setting_feedback_rl;
    private View view_setting_aboueme_rl;

    @UiThread
    public AboutSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.head_layout_tv, "field 'mTvTitle'", TextView.class);
        // findRequiredView throws if the id is absent from source, so this row must exist in the
        // layout. ButterKnife's DebouncingOnClickListener drops a second tap delivered in the same
        // frame, so a double tap does not run onClick twice.
        view = Utils.findRequiredView(source, R.id.clearcatch, "method 'onClick'");
        view_clearcatch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four rows share this one handler, so the activity has to tell them apart by
                // p0's id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_change_pwd_rl, "method 'onClick'");
        view_setting_change_pwd_rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_feedback_rl, "method 'onClick'");
        view_setting_feedback_rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_aboueme_rl, "method 'onClick'");
        view_setting_aboueme_rl = view;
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
        // A null target marks a finished unbind, so a repeat call fails fast instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;

        // Clearing the listeners removes the anonymous classes' reference to target, so the views
        // no longer keep the activity reachable.
        view_clearcatch.setOnClickListener(null);
        view_clearcatch = null;
        view_setting_change_pwd_rl.setOnClickListener(null);
        view_setting_change_pwd_rl = null;
        view_setting_feedback_rl.setOnClickListener(null);
        view_setting_feedback_rl = null;
        view_setting_aboueme_rl.setOnClickListener(null);
        view_setting_aboueme_rl = null;

        this.target = null;
    }
}
