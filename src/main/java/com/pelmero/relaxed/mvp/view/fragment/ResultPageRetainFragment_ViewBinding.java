/*
 * Connects a ResultPageRetainFragment to its layout. It stores ivMaskOff and container in the
 * fragment's fields and routes clicks on tv_keep and iv_close to the fragment's onBtnClick. The
 * clicked view is passed along, so the single handler can tell the two apart. Both clickable views
 * are kept in view2131297778 and view2131296572 so that unbind can detach their listeners.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmero.relaxed.R;

public class ResultPageRetainFragment_ViewBinding implements Unbinder {
  public ResultPageRetainFragment target;

  public View view2131297778;

  public View view2131296572;

  @UiThread
  public ResultPageRetainFragment_ViewBinding(final ResultPageRetainFragment target,
      View source) {
    this.target = target;

    View view;
    target.ivMaskOff = Utils.findRequiredViewAsType(source, R.id.iv_mask_off, "field 'ivMaskOff'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_keep, "method 'onBtnClick'");
    view2131297778 = view;
    // DebouncingOnClickListener ignores quick repeated taps, so a double tap reaches onBtnClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onBtnClick'");
    view2131296572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultPageRetainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMaskOff = null;
    target.container = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released fragment.
    view2131297778.setOnClickListener(null);
    view2131297778 = null;
    view2131296572.setOnClickListener(null);
    view2131296572 = null;
  }
}
