package com.pelmero.relaxed;

import android.animation.ValueAnimator;

import com.components.PhotoAdjustActivity;

/**
 * Raises the adjust page's function tip (mTipView) by the animated distance in pixels.
 */
public class TipAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PhotoAdjustActivity activity;

    public TipAnimationUpdateListener(PhotoAdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (activity.mTipView != null) {
            // The animated value must be an Integer. It is negated so a growing value moves the
            // tip up.
            activity.mTipView.setTranslationY(-(Integer) animation.getAnimatedValue());
        }
    }
}
