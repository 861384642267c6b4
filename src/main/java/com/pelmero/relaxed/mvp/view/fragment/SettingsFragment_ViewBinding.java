/*
 * Connects six layout views to SettingsFragment's fields by id. findRequiredViewAsType throws if a
 * view is missing or has the wrong type, with the quoted field name in the message. unbind then
 * clears every field and drops the target, so a second unbind throws.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.components.LoadingLayout;
import com.pelmero.relaxed.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  public SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.settingsCache = Utils.findRequiredViewAsType(source, R.id.settings_cache, "field 'settingsCache'", RelativeLayout.class);
    target.settingsAbout = Utils.findRequiredViewAsType(source, R.id.settings_about, "field 'settingsAbout'", RelativeLayout.class);
    target.settingsFeedback = Utils.findRequiredViewAsType(source, R.id.settings_feedback, "field 'settingsFeedback'", RelativeLayout.class);
    target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'flAdContainer'", FrameLayout.class);
    target.tvValueCache = Utils.findRequiredViewAsType(source, R.id.tv_value_cache, "field 'tvValueCache'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is nulled, so the fields can still be
    // cleared through it.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsCache = null;
    target.settingsAbout = null;
    target.settingsFeedback = null;
    target.flAdContainer = null;
    target.tvValueCache = null;
    target.mLoadingView = null;
  }
}
