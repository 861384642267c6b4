/*
 * Binds MainPageUnknownGuideFragment's guide view and routes clicks on iv_close, tv_baby and
 * tv_background to their own methods. Each click view is kept in a field so unbind can detach its
 * listener. unbind clears the fragment's field, and a second call throws because target is already
 * null.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmero.relaxed.R;

public class MainPageUnknownGuideFragment_ViewBinding implements Unbinder {
  public MainPageUnknownGuideFragment target;

  /**
   * Each of the three click views is stored only so unbind can clear its listener; the fragment
   * has no fields for them.
   */
  public View viewClose;

  public View viewBaby;

  public View viewBackground;

  @UiThread
  public MainPageUnknownGuideFragment_ViewBinding(final MainPageUnknownGuideFragment target,
      View source) {
    this.target = target;

    View view;
    target.mGuideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'mGuideView'", ImageView.class);
    // Each button calls its own no-argument method, unlike MainPageGuideFragment, whose buttons
    // share onBtnClick.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_baby, "method 'onBabyClick'");
    viewBaby = view;
    // Debouncing drops a rapid second tap, so one tap posts FaceScanBean(1) once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBabyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_background, "method 'onBackgroundClick'");
    viewBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPageUnknownGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.mGuideView = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewBaby.setOnClickListener(null);
    viewBaby = null;
    viewBackground.setOnClickListener(null);
    viewBackground = null;
  }
}
