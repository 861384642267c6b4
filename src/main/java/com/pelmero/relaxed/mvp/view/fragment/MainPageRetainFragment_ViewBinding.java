/*
 * Binds MainPageRetainFragment's ad container and loading view into its fields and sends clicks on
 * tv_primary and tv_close to onBtnClick. unbind clears the fields and detaches both listeners, and
 * a second call throws because target is already null. The required lookups throw if the layout
 * lacks one of these ids.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ui.AdLoadingLayout;
import com.pelmero.relaxed.R;

public class MainPageRetainFragment_ViewBinding implements Unbinder {
  public MainPageRetainFragment target;

  /**
   * Kept so unbind can detach the listener; tv_primary has no field in the fragment.
   */
  public View viewPrimary;

  public View viewClose;

  @UiThread
  public MainPageRetainFragment_ViewBinding(final MainPageRetainFragment target, View source) {
    this.target = target;

    View view;
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
    target.mAdLoadingLayout = Utils.findRequiredViewAsType(source, R.id.ad_loading_layout, "field 'mAdLoadingLayout'", AdLoadingLayout.class);
    // Both buttons call the same onBtnClick, which must tell them apart by the View's id.
    view = Utils.findRequiredView(source, R.id.tv_primary, "method 'onBtnClick'");
    viewPrimary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onBtnClick'");
    viewClose = view;
    // Debouncing drops a rapid second tap on tv_close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainPageRetainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.adContainer = null;
    target.mAdLoadingLayout = null;

    viewPrimary.setOnClickListener(null);
    viewPrimary = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
