/*
 * Fills ModelSelectFragment's recycler view from the source view tree and nulls it on unbind. A
 * second unbind throws because target is already null.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ModelSelectFragment_ViewBinding implements Unbinder {
  public ModelSelectFragment target;

  @UiThread
  public ModelSelectFragment_ViewBinding(ModelSelectFragment target, View source) {
    this.target = target;

    // Throws when recycler_view is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModelSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
