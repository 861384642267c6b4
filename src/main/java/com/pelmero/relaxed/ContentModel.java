package com.pelmero.relaxed;

import com.airbnb.lottie.LottieDrawable;

/**
 * A shape model that makes the animation drawing it on a layer.
 */
public interface ContentModel {

    /**
     * Called with the drawable and the layer the content draws in.
     */
    ContentAnimation createAnimation(LottieDrawable drawable, Layer layer);
}
