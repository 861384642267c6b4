package com.pelmero.relaxed;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Told how an ImageLoader request ended (Glide's RequestListener). Returning true means the
 * listener has handled the result and the target is left as it is.
 */
public interface LoadListener<R> {
    /**
     * e may be null; the target is a new ImageTarget on every call, so compare its target field.
     */
    boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, ImageTarget<R> target, DataSource dataSource, boolean isFirstResource);
}
