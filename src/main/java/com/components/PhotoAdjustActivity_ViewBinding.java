/*
 * Connects the PhotoAdjustActivity layout to its fields and click handling using Butter Knife's
 * helpers. The constructor looks up each required id in the source view, casts it, and stores it
 * in the matching target field. The back, done and rotate buttons get debounced listeners that all
 * forward the clicked view to target.onViewClick, so that one method tells them apart by id.
 * unbind reverses this by nulling every target field and detaching the three listeners. It can run
 * only once per binding; a second call throws.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoAdjustActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Its null value is what marks the binding as
   * already released.
   */
  public PhotoAdjustActivity target;

  /**
   * Kept only so unbind can detach the listener. The target field for this view is nulled
   * separately.
   */
  public View viewBtnBack;

  public View viewBtnDone;

  public View viewBtnRotate;

  @UiThread
  public PhotoAdjustActivity_ViewBinding(final PhotoAdjustActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup fails with an exception if the id is absent from source or the view
    // has a different type. A partly inflated layout therefore stops binding at the first missing
    // view.
    target.mLayoutAdjust = Utils.findRequiredViewAsType(source, R.id.layout_adjust, "field 'mLayoutAdjust'", RelativeLayout.class);
    target.mLayoutAdjustTop = Utils.findRequiredViewAsType(source, R.id.layout_adjust_top, "field 'mLayoutAdjustTop'", RelativeLayout.class);
    target.mLayoutAdjustLeft = Utils.findRequiredViewAsType(source, R.id.layout_adjust_left, "field 'mLayoutAdjustLeft'", RelativeLayout.class);
    target.mLayoutAdjustRight = Utils.findRequiredViewAsType(source, R.id.layout_adjust_right, "field 'mLayoutAdjustRight'", RelativeLayout.class);
    target.mLayoutAdjustBottom = Utils.findRequiredViewAsType(source, R.id.layout_adjust_bottom, "field 'mLayoutAdjustBottom'", RelativeLayout.class);
    target.mLayoutAdjustBtnPanel = Utils.findRequiredViewAsType(source, R.id.layout_adjust_btn_panel, "field 'mLayoutAdjustBtnPanel'", RelativeLayout.class);
    target.mAdjustView = Utils.findRequiredViewAsType(source, R.id.adjust_view, "field 'mAdjustView'", TransformableImageView.class);
    target.mFaceMaskView = Utils.findRequiredViewAsType(source, R.id.face_mask_view, "field 'mFaceMaskView'", ImageView.class);
    target.mDashedCross = Utils.findRequiredViewAsType(source, R.id.dashed_cross, "field 'mDashedCross'", ImageView.class);
    // One lookup supplies both the field and the click binding. The description string names both,
    // so a failure message points at either use.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous click has finished
    // being handled. Quick double taps on back, done or rotate reach onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mTvUserTxt = Utils.findRequiredViewAsType(source, R.id.tv_user_txt, "field 'mTvUserTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'mBtnDone' and method 'onViewClick'");
    target.mBtnDone = Utils.castView(view, R.id.btn_done, "field 'mBtnDone'", ImageView.class);
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rotate, "field 'mBtnRotate' and method 'onViewClick'");
    target.mBtnRotate = Utils.castView(view, R.id.btn_rotate, "field 'mBtnRotate'", ImageView.class);
    viewBtnRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", ImageView.class);
    target.mRvFunList = Utils.findRequiredViewAsType(source, R.id.rv_fun_list, "field 'mRvFunList'", RecyclerView.class);
    // Bound as a plain View with no cast, so any widget type at guide_tip_view is accepted.
    target.mTipView = Utils.findRequiredView(source, R.id.guide_tip_view, "field 'mTipView'");
    target.mLayoutMask = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'mLayoutMask'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAdjustActivity target = this.target;
    // Guards against a double unbind. this.target is cleared before the fields, so a repeated call
    // fails here instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutAdjust = null;
    target.mLayoutAdjustTop = null;
    target.mLayoutAdjustLeft = null;
    target.mLayoutAdjustRight = null;
    target.mLayoutAdjustBottom = null;
    target.mLayoutAdjustBtnPanel = null;
    target.mAdjustView = null;
    target.mFaceMaskView = null;
    target.mDashedCross = null;
    target.mBtnBack = null;
    target.mTvUserTxt = null;
    target.mBtnDone = null;
    target.mBtnRotate = null;
    target.mLoadingView = null;
    target.mRvFunList = null;
    target.mTipView = null;
    target.mLayoutMask = null;

    // Removing the listeners drops the anonymous classes' references to the activity. Without
    // this, the views would keep it reachable after unbind.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnRotate.setOnClickListener(null);
    viewBtnRotate = null;
  }
}
