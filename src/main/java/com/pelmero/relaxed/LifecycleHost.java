package com.pelmero.relaxed;

import android.arch.lifecycle.LifecycleOwner;

/**
 * Something with a lifecycle that watchers can follow (the lifecycle library's LifecycleOwner).
 */
public interface LifecycleHost extends LifecycleOwner {
}
