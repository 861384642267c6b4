package com.pelmero.relaxed;

import android.app.Activity;

/**
 * An ad that shows itself over an activity (reward video, full-screen video, interstitial).
 */
public interface AdShowContract {
    /**
     * The host activity is passed at show time rather than at load.
     */
    void showAd(Activity activity);
}
