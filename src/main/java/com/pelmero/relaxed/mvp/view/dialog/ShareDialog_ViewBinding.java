/*
 * Connects five views of the share panel layout to ShareDialog handlers. The session icon and its
 * label both call onWechatSessionClick, the timeline icon and its label both call
 * onWechatTimelineClick, and the cancel button calls onCancelClick. Pairing each icon with its
 * label makes the whole item tappable. Every view is looked up as required, so a layout missing
 * any of these ids fails during construction, not on click. The view references are kept only so
 * unbind can detach each listener; unbind then clears them and the target, and a second call
 * throws.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmero.relaxed.R;

public class ShareDialog_ViewBinding implements Unbinder {
  public ShareDialog target;

  public View sessionButton;

  public View sessionText;

  public View timelineButton;

  public View timelineText;

  public View cancelButton;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_share_wechat_session, "method 'onWechatSessionClick'");
    sessionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatSessionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wechat_session, "method 'onWechatSessionClick'");
    sessionText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatSessionClick();
      }
    });
    // The timeline views are bound even though ShareDialog hides them in initView. Views that are
    // gone receive no clicks, so this handler stays idle until they are shown again.
    view = Utils.findRequiredView(source, R.id.btn_share_wechat_timeline, "method 'onWechatTimelineClick'");
    timelineButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatTimelineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wechat_timeline, "method 'onWechatTimelineClick'");
    timelineText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatTimelineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    sessionButton.setOnClickListener(null);
    sessionButton = null;
    sessionText.setOnClickListener(null);
    sessionText = null;
    timelineButton.setOnClickListener(null);
    timelineButton = null;
    timelineText.setOnClickListener(null);
    timelineText = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
