/*
 * Delegates all animation to the wrapped value.
 */
package com.pelmero.relaxed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.Collections;

/**
 * An animated float read by AnimatableFloatParser; it animates as the value parsed.
 */
public class AnimatedFloat extends AnimatableFloatValue {

    public final AnimatableFloatValue source;

    public AnimatedFloat(AnimatableFloatValue source) {
        // The superclass gets no keyframes of its own, since createAnimation never uses them and
        // asks source instead.
        super(Collections.<Keyframe<Float>>emptyList());
        this.source = source;
    }

    @Override
    public BaseKeyframeAnimation<Float, Float> createAnimation() {
        return source.createAnimation();
    }
}
