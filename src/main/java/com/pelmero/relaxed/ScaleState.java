/*
 * Mutable transform values; scale factors start and reset to 0.8, other fields default to 0.
 */
package com.pelmero.relaxed;

public class ScaleState {
    public float alpha, scaleX, scaleY, pivotX, pivotY, translationX, translationY;

    public ScaleState() {
        super();
        resetScale();
    }

    public void resetScale() {
        scaleX = 0.8f;
        scaleY = 0.8f;
    }

}
