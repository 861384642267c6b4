/*
 * Wires btn_cancel to FaceDetectErrorDialog.onLeftClick and btn_retry to onRightClick through
 * debouncing click listeners, and removes both in unbind. findRequiredView throws if either id is
 * missing from the inflated layout, with the method name in its message.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmero.relaxed.R;

public class FaceDetectErrorDialog_ViewBinding implements Unbinder {
  public FaceDetectErrorDialog target;

  public View view2131296362;

  public View view2131296364;

  @UiThread
  public FaceDetectErrorDialog_ViewBinding(FaceDetectErrorDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onLeftClick'");
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onRightClick'");
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null. Nulling the listeners and view fields
    // cuts the link from the buttons back to the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
  }
}
