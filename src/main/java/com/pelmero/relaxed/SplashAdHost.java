package com.pelmero.relaxed;

import android.view.ViewGroup;

/**
 * A splash page that holds an ad of its own (the switch splash): where the ad goes, its frame
 * layout and margins (gravity first), and the ad's callbacks. setAdPaused(paused, finishActivity)
 * asks the page to hold on while the ad is in use.
 */
public interface SplashAdHost {
    ViewGroup getAdContainerView();

    int getAdLayoutId();

    int[] getAdMargins();

    void onAdShown();

    void onAdClose();

    void setAdPaused(boolean paused, boolean finishActivity);
}
