/*
 * Connects the dialog's two buttons to CameraPermissionTipDialog.onViewClicked, which tells them
 * apart by view id, and removes that link in unbind. Utils.findRequiredView throws when either id
 * is absent from the inflated source view, naming the bound method in its message. Clicks pass
 * through DebouncingOnClickListener, which filters out rapid repeated clicks.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmero.relaxed.R;

public class CameraPermissionTipDialog_ViewBinding implements Unbinder {
  public CameraPermissionTipDialog target;

  public View view2131297747;

  public View view2131297784;

  @UiThread
  public CameraPermissionTipDialog_ViewBinding(CameraPermissionTipDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_strength, "method 'onViewClicked'");
    view2131297747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    view2131297784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once, and a second call throws because target is already null. Clearing
    // the listeners and fields stops the buttons from keeping the dialog reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297747.setOnClickListener(null);
    view2131297747 = null;
    view2131297784.setOnClickListener(null);
    view2131297784 = null;
  }
}
