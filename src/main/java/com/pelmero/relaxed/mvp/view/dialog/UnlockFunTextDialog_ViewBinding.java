/*
 * Routes clicks on tv_close and tv_sure of an UnlockFunTextDialog layout to its onCloseClick and
 * onSureClick. It injects no fields, because the dialog finds its own text views in initView. Each
 * click goes through a DebouncingOnClickListener, which ignores further clicks until it re-enables
 * itself on the main thread, so a quick double tap does not run the handler twice.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmero.relaxed.R;

public class UnlockFunTextDialog_ViewBinding implements Unbinder {
  public UnlockFunTextDialog target;

  public View closeView;

  public View sureView;

  @UiThread
  public UnlockFunTextDialog_ViewBinding(UnlockFunTextDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onSureClick'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before touching the views makes a second unbind throw "Bindings already
    // cleared."
    UnlockFunTextDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
