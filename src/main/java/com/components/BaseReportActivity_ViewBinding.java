package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Routes the report page's back button to onBackClick. The report subclasses' bindings extend
 * this one.
 */
public class BaseReportActivity_ViewBinding implements Unbinder {
  public BaseReportActivity target;

  public View view2131296358;

  @UiThread
  public BaseReportActivity_ViewBinding(final BaseReportActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, 2131296358, "method 'onBackClick'");
    view2131296358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296358.setOnClickListener(null);
    view2131296358 = null;
  }
}
