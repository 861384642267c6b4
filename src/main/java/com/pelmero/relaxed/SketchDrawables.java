package com.pelmero.relaxed;

import android.graphics.drawable.Drawable;

/**
 * The drawable unwrapping of DrawableUtils under the name some screens use.
 */
public class SketchDrawables {

    /**
     * Null handling and the result are exactly those of DrawableUtils.getLastDrawable.
     */
    public static Drawable unwrap(Drawable drawable) {
        return DrawableUtils.getLastDrawable(drawable);
    }
}
