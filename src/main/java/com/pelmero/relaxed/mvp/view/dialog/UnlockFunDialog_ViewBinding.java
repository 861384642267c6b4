/*
 * Connects an UnlockFunDialog to its inflated layout. The constructor puts the mask image into the
 * dialog's mIvMask field and sends clicks on tv_close and tv_sure to the dialog's onCloseClick and
 * onSureClick. unbind later undoes all of this. The two clicked views are kept in fields only so
 * that unbind can remove their listeners.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmero.relaxed.R;

public class UnlockFunDialog_ViewBinding implements Unbinder {
  public UnlockFunDialog target;

  public View closeView;

  public View sureView;

  /**
   * Each lookup throws IllegalStateException, naming the quoted field or method, when its id is
   * absent from source. A layout missing any of the three ids therefore fails here rather than at
   * first use.
   */
  @UiThread
  public UnlockFunDialog_ViewBinding(UnlockFunDialog target, View source) {
    this.target = target;

    target.mIvMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'mIvMask'", ImageView.class);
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
    UnlockFunDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMask = null;

    closeView.setOnClickListener(null);
    closeView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
