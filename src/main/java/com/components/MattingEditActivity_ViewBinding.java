/*
 * Fills a MattingEditActivity's view fields from a source view tree and wires its click handlers,
 * then undoes both in unbind. The constructor looks up each required view by id, casting it when
 * the field has a specific type. Every clickable view is also kept in a field of this binding, so
 * unbind can still reach it after the activity's fields are nulled. unbind may run only once; a
 * second call throws because target is already null.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MattingEditActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the binding as already cleared.
   */
  public MattingEditActivity target;

  /**
   * Each view* field holds a clicked view only so unbind can remove its listener.
   */
  public View viewTvCar;

  public View viewTvLandscape;

  public View viewTvNature;

  public View viewTvZhufu;

  public View viewIvApply;

  /**
   * The back view has no field on the activity, so this is the only reference kept to it.
   */
  public View viewIvBack;

  @UiThread
  public MattingEditActivity_ViewBinding(final MattingEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mIvPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'mIvPreview'", ImageView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mElementContainerView = Utils.findRequiredViewAsType(source, R.id.element_view, "field 'mElementContainerView'", RuleLineElementContainerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_car, "field 'mTvCar' and method 'selectTab'");
    target.mTvCar = Utils.castView(view, R.id.tv_car, "field 'mTvCar'", TextView.class);
    viewTvCar = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession. All four tabs
    // call the same selectTab, which receives the tapped view so it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTab(v);
      }
    });
    target.mIndicatorCar = Utils.findRequiredView(source, R.id.indicator_car, "field 'mIndicatorCar'");
    view = Utils.findRequiredView(source, R.id.tv_landscape, "field 'mTvLandscape' and method 'selectTab'");
    target.mTvLandscape = Utils.castView(view, R.id.tv_landscape, "field 'mTvLandscape'", TextView.class);
    viewTvLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTab(v);
      }
    });
    target.mIndicatorLandscape = Utils.findRequiredView(source, R.id.indicator_landscape, "field 'mIndicatorLandscape'");
    view = Utils.findRequiredView(source, R.id.tv_nature, "field 'mTvNature' and method 'selectTab'");
    target.mTvNature = Utils.castView(view, R.id.tv_nature, "field 'mTvNature'", TextView.class);
    viewTvNature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhufu, "field 'mTvZhufu' and method 'selectTab'");
    target.mTvZhufu = Utils.castView(view, R.id.tv_zhufu, "field 'mTvZhufu'", TextView.class);
    viewTvZhufu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTab(v);
      }
    });
    // The zhufu and nature indicators are looked up here, after the tabs. Each lookup is
    // independent, so their order does not matter.
    target.mIndicatorZhufu = Utils.findRequiredView(source, R.id.indicator_zhufu, "field 'mIndicatorZhufu'");
    target.mIndicatorNature = Utils.findRequiredView(source, R.id.indicator_nature, "field 'mIndicatorNature'");
    target.mLlBgType = Utils.findRequiredView(source, R.id.ll_bg_type, "field 'mLlBgType'");
    view = Utils.findRequiredView(source, R.id.iv_apply, "field 'mIvApply' and method 'onApplyClick'");
    target.mIvApply = Utils.castView(view, R.id.iv_apply, "field 'mIvApply'", ImageView.class);
    viewIvApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyClick(v);
      }
    });
    // Only a click handler is wired here, with no activity field. onBackClick takes no view
    // argument.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    viewIvBack = view;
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
    MattingEditActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated or nested call fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPreview = null;
    target.mIvCover = null;
    target.mRecyclerView = null;
    target.mElementContainerView = null;
    target.mLoadingView = null;
    target.mContentLayout = null;
    target.mTvCar = null;
    target.mIndicatorCar = null;
    target.mTvLandscape = null;
    target.mIndicatorLandscape = null;
    target.mTvNature = null;
    target.mTvZhufu = null;
    target.mIndicatorZhufu = null;
    target.mIndicatorNature = null;
    target.mLlBgType = null;
    target.mIvApply = null;

    // Listeners are removed through this binding's own references, because the activity's fields
    // were nulled above and the back view never had one.
    viewTvCar.setOnClickListener(null);
    viewTvCar = null;
    viewTvLandscape.setOnClickListener(null);
    viewTvLandscape = null;
    viewTvNature.setOnClickListener(null);
    viewTvNature = null;
    viewTvZhufu.setOnClickListener(null);
    viewTvZhufu = null;
    viewIvApply.setOnClickListener(null);
    viewIvApply = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
