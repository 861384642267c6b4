package com.pelmero.relaxed;

import com.airbnb.lottie.LottieDrawable;

/**
 * The gradient fill content of one layer.
 */
public class GradientAnimation extends ContentAnimation {

    public final LottieDrawable drawable;

    public final Layer layer;

    public final GradientFill fill;

    public GradientAnimation(LottieDrawable drawable, Layer layer, GradientFill fill) {
        this.drawable = drawable;
        this.layer = layer;
        this.fill = fill;
    }
}
