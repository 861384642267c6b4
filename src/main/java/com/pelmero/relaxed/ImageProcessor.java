package com.pelmero.relaxed;

import android.graphics.Canvas;

/**
 * Shapes how an image view draws its picture: called on the view's canvas before the picture.
 */
public interface ImageProcessor {
    /**
     * Canvas changes made here, such as a clip, apply to the picture drawn next.
     */
    void onDraw(Canvas canvas, int width, int height);
}
