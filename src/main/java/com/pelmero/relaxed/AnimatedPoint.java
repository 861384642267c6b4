package com.pelmero.relaxed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableValue;

/**
 * An animated value read by AnimatablePointParser; it animates as the value parsed.
 */
public class AnimatedPoint<K, A> implements AnimatableValue<K, A> {

    public final AnimatableValue<K, A> source;

    public AnimatedPoint(AnimatableValue<K, A> source) {
        this.source = source;
    }

    @Override
    public BaseKeyframeAnimation<K, A> createAnimation() {
        // Animation is handed whole to source, a path value or the split x and y value.
        return source.createAnimation();
    }
}
