/*
 * Wires the emotion editor's views into EmotionEditActivity's fields and its clicks to its
 * handlers: apply calls onApplyImg, both tabs call onTabClick with the tapped view, and back calls
 * onBackClick. Each lookup throws when the layout lacks the id or the view has another type, so a
 * broken layout fails at bind time instead of leaving a null field. unbind, allowed once, nulls
 * the eight fields and clears the four listeners, each of whose views is kept here in its own
 * field.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmero.relaxed.freestyle.FreeStyleContainerView;

/**
 * Binds the EmotionEditActivity template row, canvas, loading cover, lock mask, apply button, tabs
 * and ad card, and the clicks of apply, the two tabs and back; unbind detaches the listeners.
 */
public class EmotionEditActivity_ViewBinding implements Unbinder {
  public EmotionEditActivity target;

  public View viewBtnApply;

  public View viewTvTab1;

  public View viewTvTab2;

  public View viewIvBack;

  @UiThread
  public EmotionEditActivity_ViewBinding(final EmotionEditActivity target, View source) {
    this.target = target;

    View view;
    target.mRvModels = Utils.findRequiredViewAsType(source, R.id.rvModels, "field 'mRvModels'", RecyclerView.class);
    target.mFreeStyleLayout = Utils.findRequiredViewAsType(source, R.id.free_style_layout, "field 'mFreeStyleLayout'", FreeStyleContainerView.class);
    // The view under ll_loading must be a LoadingLayout and the one under layout_mask a
    // ReportMaskLayout, or these lookups throw.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLoadingView'", LoadingLayout.class);
    target.mLayoutMask = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'mLayoutMask'", ReportMaskLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mIvApply' and method 'onApplyImg'");
    target.mIvApply = Utils.castView(view, R.id.btn_apply, "field 'mIvApply'", ImageView.class);
    viewBtnApply = view;
    // ButterKnife's debouncing listener ignores a click that comes before the previous click's
    // re-enable post has run, and that flag is shared by all such listeners, so a quick tap on a
    // tab right after apply is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_1, "field 'mTvTab1' and method 'onTabClick'");
    target.mTvTab1 = Utils.castView(view, R.id.tv_tab_1, "field 'mTvTab1'", TextView.class);
    viewTvTab1 = view;
    // Both tabs share onTabClick; the argument is the tapped view, mTvTab1 or mTvTab2.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_2, "field 'mTvTab2' and method 'onTabClick'");
    target.mTvTab2 = Utils.castView(view, R.id.tv_tab_2, "field 'mTvTab2'", TextView.class);
    viewTvTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    target.mAdContainerView = Utils.findRequiredViewAsType(source, R.id.mAdContainerView, "field 'mAdContainerView'", CardView.class);
    // Back has no activity field, so its view is held only in viewIvBack for unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the fields be cleared after this.target is nulled.
    EmotionEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvModels = null;
    target.mFreeStyleLayout = null;
    target.mLoadingView = null;
    target.mLayoutMask = null;
    target.mIvApply = null;
    target.mTvTab1 = null;
    target.mTvTab2 = null;
    target.mAdContainerView = null;

    // Each anonymous listener holds target, so clearing them stops the views from referring to the
    // activity.
    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;
    viewTvTab1.setOnClickListener(null);
    viewTvTab1 = null;
    viewTvTab2.setOnClickListener(null);
    viewTvTab2 = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
