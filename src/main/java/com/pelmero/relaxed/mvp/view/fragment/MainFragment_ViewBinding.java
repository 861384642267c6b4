/*
 * Connects MainFragment's mRecyclerView field to the inflated view when the fragment is bound, and
 * clears it again on unbind.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmero.relaxed.R;

public class MainFragment_ViewBinding implements Unbinder {
  public MainFragment fragment;

  @UiThread
  public MainFragment_ViewBinding(MainFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws if the layout has no recycler view or it is not a
    // RecyclerView.
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", 
        RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment fragment = this.fragment;
    // A second call to unbind throws, because the first call cleared the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mRecyclerView = null;
  }
}
