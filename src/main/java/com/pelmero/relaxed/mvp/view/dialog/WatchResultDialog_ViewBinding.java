/*
 * Fills five fields of a WatchResultDialog (the title, description and yes text views plus two
 * image views) and attaches debounced click listeners to tv_yes and tv_no. It keeps both clicked
 * views so that unbind can later remove their listeners. Every lookup throws
 * IllegalStateException, naming the quoted field or method, if its id is missing, so all six ids
 * must be present in the layout.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmero.relaxed.R;

public class WatchResultDialog_ViewBinding implements Unbinder {
  public WatchResultDialog target;

  public View yesView;

  public View noView;

  @UiThread
  public WatchResultDialog_ViewBinding(WatchResultDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_yes, "field 'mTvYes' and method 'onYesClick'");
    target.mTvYes = Utils.castView(view, R.id.tv_yes, "field 'mTvYes'", TextView.class);
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesClick();
        throw null;
      }
    });
    target.mIvResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
    target.mGuideView = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'mGuideView'", ImageView.class);
    // tv_no is only looked up, not cast, because the dialog has no field for it, so any View type
    // works here.
    view = Utils.findRequiredView(source, R.id.tv_no, "method 'onNoClick'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClick();
        throw null;
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Fields are cleared first, then the listeners. The nulled target turns a second call into an
    // IllegalStateException.
    WatchResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvYes = null;
    target.mIvResult = null;
    target.mGuideView = null;

    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
