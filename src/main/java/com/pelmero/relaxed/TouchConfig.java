package com.pelmero.relaxed;

import android.view.ViewConfiguration;

/**
 * Touch distances of the free-style canvas in pixels: extra reach around a handle, and the move
 * that turns a tap into a drag.
 */
public class TouchConfig {
    /**
     * Both values are computed once when the class loads, so AppContext must already hold a
     * context on first use.
     */
    public static final int hitSlop = DensityUtils.dpToPx(AppContext.getContext(), 8f);
    public static final int moveSlop = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();
}
