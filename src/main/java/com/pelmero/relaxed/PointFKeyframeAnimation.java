package com.pelmero.relaxed;

import android.graphics.PointF;

import java.util.List;

public class PointFKeyframeAnimation extends AnimatableValueBase<PointF, PointF> {

    public PointFKeyframeAnimation(List<KeyframeEntry<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimator<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimator(keyframes);
    }
}
