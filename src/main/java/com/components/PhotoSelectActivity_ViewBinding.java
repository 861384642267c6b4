/*
 * Connects PhotoSelectActivity's title, tabs, pager and auto-select text to its fields. It wires
 * four debounced click targets to the activity's handlers: auto-select calls onAutoSelect, back
 * calls onBackClick, and both camera views call onTakePhoto. unbind nulls the fields and detaches
 * the listeners, and may run only once.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoSelectActivity_ViewBinding implements Unbinder {
  public PhotoSelectActivity target;

  /**
   * Each of these four views is kept so unbind can detach its listener. tv_back, ll_take_photo and
   * layout_take_photo have no target field, so only these references hold them.
   */
  public View viewAutoSelect;

  public View viewBack;

  public View viewTakePhoto;

  public View viewLayoutTakePhoto;

  @UiThread
  public PhotoSelectActivity_ViewBinding(final PhotoSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_auto_select, "field 'mTvAutoSelect' and method 'onAutoSelect'");
    target.mTvAutoSelect = Utils.castView(view, R.id.tv_auto_select, "field 'mTvAutoSelect'", TextView.class);
    viewAutoSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoSelect();
      }
    });
    // Bound for its click only; the activity has no field for tv_back.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // Both camera views forward the clicked view itself, so onTakePhoto can check the id and log
    // the extra event only for ll_take_photo.
    view = Utils.findRequiredView(source, R.id.ll_take_photo, "method 'onTakePhoto'");
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTakePhoto(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_take_photo, "method 'onTakePhoto'");
    viewLayoutTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTakePhoto(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoSelectActivity target = this.target;
    // Clearing this.target first makes a second unbind throw here rather than act on a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTvAutoSelect = null;

    // Detaching the listeners removes the last references from these views to the activity through
    // the anonymous classes.
    viewAutoSelect.setOnClickListener(null);
    viewAutoSelect = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewLayoutTakePhoto.setOnClickListener(null);
    viewLayoutTakePhoto = null;
  }
}
