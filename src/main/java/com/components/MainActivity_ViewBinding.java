package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the MainActivity tab bar and pager, and clears them on unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing from the layout or has another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mt_tab_layout, "field 'mTabLayout'", MainTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mt_view_pager, "field 'mViewPager'", ViewPagerSlideForbid.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept so its fields can still be cleared after this.target is nulled.
    MainActivity target = this.target;
    // A second unbind is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the activity holds no views after unbind.
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
