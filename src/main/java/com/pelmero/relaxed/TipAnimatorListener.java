package com.pelmero.relaxed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.components.PhotoAdjustActivity;

/**
 * Stops the adjust page's function tip from rising when the user has dismissed it (picked a
 * function) before the rise starts, or the page is finishing.
 */
public class TipAnimatorListener extends AnimatorListenerAdapter {
    public final PhotoAdjustActivity activity;

    public TipAnimatorListener(PhotoAdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // sp_show_fun_tip defaults to true, so the tip rises until false is written. A finishing
        // page cancels the rise as well.
        if (activity.isFinishing() || !PrefsHelper.getInstance().get("sp_show_fun_tip", true)) {
            animation.cancel();
        }
    }
}
