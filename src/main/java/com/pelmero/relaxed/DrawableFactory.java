package com.pelmero.relaxed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A factory for building instances of {@link android.graphics.drawable.Drawable Drawable} subclasses
 * for an {@link com.pelmero.relaxed.DrawableRequest DrawableRequest}.
 */
public interface DrawableFactory {
    /**
     * Build and return an instance of a {@link android.graphics.drawable.Drawable Drawable} subclass
     * to represent the given {@link com.pelmero.relaxed.DrawableRequest DrawableRequest}.
     *
     * @return An instance to represent the given DrawableRequest.
     */
    Drawable create(Context context, DrawableRequest request, DrawableOptions fetchOptions);
}
