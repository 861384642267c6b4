/*
 * Copies the views found in a source view into fields of ScanningActivity and makes the back image
 * call onBackClick when tapped. The constructor must run first; unbind then clears every field it
 * set and removes the click listener. Because unbind sets target to null, a second unbind throws
 * instead of quietly doing nothing.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ScanningActivity_ViewBinding implements Unbinder {
  public ScanningActivity target;

  /**
   * Kept only so that unbind can detach the click listener it set.
   */
  public View backView;

  @UiThread
  public ScanningActivity_ViewBinding(ScanningActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the exception that Utils raises when the id is
    // missing from the source view.
    target.mRingOuter = Utils.findRequiredView(source, R.id.ring_scan_loading_big, "field 'mRingOuter'");
    target.mRingInner = Utils.findRequiredView(source, R.id.ring_scan_loading_immediately, "field 'mRingInner'");
    target.mScanAnimView = Utils.findRequiredViewAsType(source, R.id.filterSurface, "field 'mScanAnimView'", FaceScanAnimView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_scan_progress, "field 'mTvProgress'", TextView.class);
    target.mDotAnimationTextView = Utils.findRequiredViewAsType(source, R.id.btnUpdateDuplicate, "field 'mDotAnimationTextView'", DotAnimationTextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.cupmbar_horizontal, "field 'mProgressbar'", ProgressBar.class);
    target.mTvUserTxt = Utils.findRequiredViewAsType(source, R.id.textview_status, "field 'mTvUserTxt'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    backView = view;
    // The debouncing listener drops a tap that arrives right after another one, so onBackClick is
    // not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanningActivity target = this.target;
    // This guards against a repeated unbind, which would otherwise reach backView after it was set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRingOuter = null;
    target.mRingInner = null;
    target.mScanAnimView = null;
    target.mTvProgress = null;
    target.mDotAnimationTextView = null;
    target.mProgressbar = null;
    target.mTvUserTxt = null;

    // Clearing the listener stops the view from keeping a reference to the target through the
    // anonymous class.
    backView.setOnClickListener(null);
    backView = null;
  }
}
