package com.pelmero.relaxed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Replaces the RenderScript blur (ScriptIntrinsicBlur), which can't run here: the bitmap is
 * scaled down by four, blurred in plain Java (FastBlur) with the radius scaled alike, and scaled
 * back to its size.
 */
public class RenderBlur {

    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Math.max(1, ...) keeps small sides and radii from reaching zero. A 3x10 bitmap blurs at
        // 1x2; radius 10 becomes 2, and radius 3 becomes 1.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / 4), Math.max(1, h / 4), true);
        Bitmap blurred = FastBlur.blur(small, Math.max(1, radius / 4), true);
        return Bitmap.createScaledBitmap(blurred, w, h, true);
    }
}
