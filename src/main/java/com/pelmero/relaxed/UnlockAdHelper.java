package com.pelmero.relaxed;

import android.app.Activity;

/**
 * The reward video that unlocks a locked function. init preloads it; show plays it and hands the
 * unlock to the callback once the ad has come.
 */
public class UnlockAdHelper extends FeatureStatsCollector {

    /**
     * unitHash, unit and place go unchanged to FeatureStatsCollector.
     */
    public UnlockAdHelper(LifecycleHost host, long unitHash, String unit, String place) {
        super(host, unitHash, unit, place);
    }

    public void init(Activity activity) {
        attach(activity);
    }

    /**
     * Returns true when the ad is shown or its load has started.
     */
    public boolean show(Activity activity, DelayedRunnable callback) {
        // Returns requestUnlock's result as is. The callback is handed over only through that
        // call.
        return requestUnlock(activity, callback);
    }
}
