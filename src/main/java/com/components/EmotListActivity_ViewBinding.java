/*
 * Wires an emoji-list screen's views into EmotListActivity's fields and sends clicks on the static
 * tab, the dynamic tab and the left icon to the same click(View) method, with the clicked view as
 * its argument. The constructor fills the fields and sets the three listeners, keeping each
 * clicked view in this object so unbind can reach it. unbind, allowed once, nulls the four
 * activity fields and removes the three listeners.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the EmotListActivity list, tab buttons and loading cover, and the click of the two tabs
 * and the back button; unbind detaches the listeners.
 */
public class EmotListActivity_ViewBinding implements Unbinder {
  public EmotListActivity target;

  /**
   * Kept only so unbind can remove the listener.
   */
  public View viewRbStatic;

  public View viewRbDynamic;

  public View viewIvLeft;

  @UiThread
  public EmotListActivity_ViewBinding(final EmotListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the listener; castView then checks the type and throws
    // if the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.mRbStatic, "field 'mRbStatic' and method 'click'");
    target.mRbStatic = Utils.castView(view, R.id.mRbStatic, "field 'mRbStatic'", RadioButton.class);
    viewRbStatic = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // re-enable post has run, so a fast double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRbDynamic, "field 'mRbDynamic' and method 'click'");
    target.mRbDynamic = Utils.castView(view, R.id.mRbDynamic, "field 'mRbDynamic'", RadioButton.class);
    viewRbDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.mLoadingView, "field 'mLoadingView'", LoadingLayout.class);
    // The left icon has a listener but no activity field, so only viewIvLeft keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.mIVLeft, "method 'click'");
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is nulled, and that null makes a
    // repeated call throw.
    EmotListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRbStatic = null;
    target.mRbDynamic = null;
    target.mLoadingView = null;

    viewRbStatic.setOnClickListener(null);
    viewRbStatic = null;
    viewRbDynamic.setOnClickListener(null);
    viewRbDynamic = null;
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
  }
}
