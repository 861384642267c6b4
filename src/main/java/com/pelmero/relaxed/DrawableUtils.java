package com.pelmero.relaxed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Drawable helpers for images shown through a SketchImageView.
 */
public class DrawableUtils {

    /**
     * The drawable actually shown: the last layer of a layered (e.g. cross-fading) drawable,
     * followed down through nested layers.
     */
    public static Drawable getLastDrawable(Drawable drawable) {
        // A null drawable is returned as is. Each pass descends into the topmost layer, so layers
        // nested inside layers are followed to the end.
        while (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            int count = layers.getNumberOfLayers();
            // A layered drawable with no layers shows nothing, so there is no drawable to return.
            if (count == 0) {
                return null;
            }
            drawable = layers.getDrawable(count - 1);
        }
        return drawable;
    }
}
