/*
 * Finds the dialog's quit and continue buttons by id and sends their clicks to onBtnClick through
 * Butter Knife's DebouncingOnClickListener, which drops rapid repeat clicks. unbind removes both
 * listeners and the view references.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TakePhotoRetainDialogFragment_ViewBinding implements Unbinder {
  public TakePhotoRetainDialogFragment target;

  /**
   * Held only so unbind can detach its listener.
   */
  public View quitView;

  public View continueView;

  @UiThread
  public TakePhotoRetainDialogFragment_ViewBinding(final TakePhotoRetainDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, with the quoted method name in the message.
    view = Utils.findRequiredView(source, 2131297749, "method 'onBtnClick'");
    quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297759, "method 'onBtnClick'");
    continueView = view;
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
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    quitView.setOnClickListener(null);
    quitView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
