package com.pelmero.relaxed;

import com.bumptech.glide.request.target.Target;

/**
 * Where an ImageLoader request puts its picture (Glide's Target).
 */
public class ImageTarget<R> {
    /**
     * Glide's own target, reachable from LoadListener callbacks.
     */
    public final Target<R> target;

    public ImageTarget(Target<R> target) {
        this.target = target;
    }
}
