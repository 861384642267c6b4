package com.pelmero.relaxed;

import java.util.List;

/**
 * An animated value given by its keyframes, which makes its animator.
 */
public abstract class AnimatableValueBase<K, A> {

    public final List<KeyframeEntry<K>> keyframes;

    public AnimatableValueBase(List<KeyframeEntry<K>> keyframes) {
        // The list is kept as given, so later changes to it are seen here.
        this.keyframes = keyframes;
    }

    public abstract KeyframeAnimator<K, A> createAnimation();
}
