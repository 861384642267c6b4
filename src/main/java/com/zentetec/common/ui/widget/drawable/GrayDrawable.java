/*
 * Draws the wrapped child unchanged while grayBitmap is null, and otherwise draws that bitmap
 * instead through a per-thread paint whose color matrix has zero saturation, so it appears in
 * grayscale.
 */
package com.zentetec.common.ui.widget.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GrayDrawable extends DrawableContainer {

    /**
     * Each thread lazily builds one grayscale paint with dithering, bitmap filtering and
     * anti-aliasing, and every draw on that thread reuses it instead of allocating.
     */
    public static final ThreadLocal<Paint> paintHolder = new ThreadLocal<Paint>() {
        @Override
        public Paint initialValue() {
            Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setAntiAlias(true);
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            return paint;
        }
    };
    public Bitmap grayBitmap;

    @Override
    public void draw(Canvas canvas) {
        if (grayBitmap == null) {
            super.draw(canvas);
        } else {
            final int restoreToCount = canvas.save();
            // Drawn at the canvas origin at the bitmap's own size rather than scaled into the
            // bounds.
            canvas.drawBitmap(grayBitmap, 0, 0, paintHolder.get());
            canvas.restoreToCount(restoreToCount);
        }
    }
}
