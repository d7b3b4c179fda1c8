/*
 * ButterKnife binding for BossShenHeZhuangTaiActivity. The constructor assigns the title and
 * button views from the source view, and unbind sets them and the target back to null.
 */
package com.belnenia.yltt.find.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;

public class BossShenHeZhuangTaiActivity_ViewBinding<T extends BossShenHeZhuangTaiActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BossShenHeZhuangTaiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.headLayoutTv = Utils.findRequiredViewAsType(source, R.id.head_layout_tv, "field 'headLayoutTv'", TextView.class);
    target.seeButton = Utils.findRequiredViewAsType(source, R.id.see_button, "field 'seeButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headLayoutTv = null;
    target.seeButton = null;

    this.target = null;
  }
}
