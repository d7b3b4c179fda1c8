/*
 * Fills and clears the two ButterKnife-bound fields of QAUsercenterActivity: the constructor looks
 * up the pager and tab layout by id in the source view, and unbind sets them back to null.
 */
package com.belnenia.yltt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnenia.yltt.R;

public class QAUsercenterActivity_ViewBinding<T extends QAUsercenterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QAUsercenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.myViewPageer = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'myViewPageer'", ViewPager.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myViewPageer = null;
    target.tab_layout = null;

    this.target = null;
  }
}
