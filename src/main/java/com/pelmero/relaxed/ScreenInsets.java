package com.pelmero.relaxed;

import android.graphics.Rect;

/**
 * The parts of the screen the system keeps: the display cut-out (null when there is none) and the
 * status bar height in px.
 */
public class ScreenInsets {
    public final Rect cutout;
    public final int statusBarHeight;

    public ScreenInsets(Rect cutout, int statusBarHeight) {
        this.cutout = cutout;
        this.statusBarHeight = statusBarHeight;
    }
}
