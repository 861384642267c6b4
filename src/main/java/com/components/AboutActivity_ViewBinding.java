/*
 * Binds AboutActivity's three clickable views so that each forwards to target.onClick, and tears
 * those bindings down in unbind. The constructor needs the inflated layout, because
 * findRequiredView throws when an id is absent. Its string argument only names the binding in that
 * error. unbind may run once: a second call finds target null and throws.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvenia.base.R;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  public View viewImgBack;

  public View viewSecurityPrivacy;

  public View viewUserPrivacy;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    // DebouncingOnClickListener drops a click that comes right after a previous one, so a double
    // tap does not open a privacy page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_security_privacy, "method 'onClick'");
    viewSecurityPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_user_privacy, "method 'onClick'");
    viewUserPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewSecurityPrivacy.setOnClickListener(null);
    viewSecurityPrivacy = null;
    viewUserPrivacy.setOnClickListener(null);
    viewUserPrivacy = null;
  }
}
