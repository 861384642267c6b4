/*
 * Binds MainPageGuideFragment's views by id into its public fields and routes clicks on tv_open
 * and iv_close to onBtnClick; unbind reverses all of it. The Butter Knife required lookups throw
 * if a view is missing or has the wrong type, so the layout must contain every id used here.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.components.RoundSketchImageView;
import com.pelmero.relaxed.R;

public class MainPageGuideFragment_ViewBinding implements Unbinder {
  public MainPageGuideFragment target;

  /**
   * Kept so unbind can detach the click listener without looking the view up again.
   */
  public View viewOpen;

  public View viewClose;

  @UiThread
  public MainPageGuideFragment_ViewBinding(final MainPageGuideFragment target, View source) {
    this.target = target;

    View view;
    target.ivMaskOff = Utils.findRequiredViewAsType(source, R.id.iv_mask_off, "field 'ivMaskOff'", RoundSketchImageView.class);
    target.ivMaskOn = Utils.findRequiredViewAsType(source, R.id.iv_mask_on, "field 'ivMaskOn'", ImageView.class);
    // A single lookup of tv_open serves both the tvOpen field and its click handler.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onBtnClick'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    viewOpen = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not dismiss the
    // dialog and post the events twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    target.mGuideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'mGuideView'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvGuideDes = Utils.findRequiredViewAsType(source, R.id.tv_guide_des, "field 'tvGuideDes'", TextView.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    // iv_close has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onBtnClick'");
    viewClose = view;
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
    MainPageGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the IllegalStateException above.
    this.target = null;

    target.ivMaskOff = null;
    target.ivMaskOn = null;
    target.tvOpen = null;
    target.mGuideView = null;
    target.tvHint = null;
    target.tvGuideDes = null;
    target.mIvBg = null;

    viewOpen.setOnClickListener(null);
    viewOpen = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
