/*
 * ButterKnife binding for BossRenZhengActivity. The constructor finds the four annotated views in
 * the source view and assigns them to the activity's fields; unbind sets those fields and the
 * stored target back to null.
 */
package com.belnenia.yltt.find.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;

public class BossRenZhengActivity_ViewBinding<T extends BossRenZhengActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BossRenZhengActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has a
    // different type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.head_layout_tv, "field 'mTvTitle'", TextView.class);
    target.gridView1 = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView1'", GridView.class);
    target.headLayoutRightTv = Utils.findRequiredViewAsType(source, R.id.head_layout_right_tv, "field 'headLayoutRightTv'", TextView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.gridView1 = null;
    target.headLayoutRightTv = null;
    target.submitButton = null;

    this.target = null;
  }
}
