package com.pelmero.relaxed;

import android.graphics.PointF;

import java.util.List;

/**
 * Animates a point over its keyframes.
 */
public class PointKeyframeAnimator extends KeyframeAnimator<PointF, PointF> {

    public PointKeyframeAnimator(List<KeyframeEntry<PointF>> keyframes) {
        // The keyframe values and the animated value are both PointF.
        super(keyframes);
    }
}
