/*
 * Fills the four TextView fields of a VideoAdConfirmDialog from its layout and attaches debounced
 * click listeners to the yes and no views. It keeps those two views so that unbind can remove the
 * listeners. unbind clears every field it set, then the listeners, and throws if called a second
 * time.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmero.relaxed.R;

public class VideoAdConfirmDialog_ViewBinding implements Unbinder {
  public VideoAdConfirmDialog target;

  public View yesView;

  public View noView;

  @UiThread
  public VideoAdConfirmDialog_ViewBinding(VideoAdConfirmDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    View view;
    // The yes view is looked up once and used for both the field and the click handler. castView
    // throws IllegalStateException, quoting the given description, if the view is not a TextView.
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
    view = Utils.findRequiredView(source, R.id.tv_no, "field 'mTvNo' and method 'onNoClick'");
    target.mTvNo = Utils.castView(view, R.id.tv_no, "field 'mTvNo'", TextView.class);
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
    // Clearing the dialog's fields stops it from holding on to the views after the layout is gone.
    VideoAdConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvYes = null;
    target.mTvNo = null;

    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
