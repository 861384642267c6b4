package com.pelmero.relaxed;

import android.app.Activity;

/**
 * A full-screen ad of a page: attach preloads it (while enabled), show plays it and then runs the
 * page's task, which also runs at once when no ad can be shown.
 */
public class InterstitialAdPresenter extends FeatureStatsCollector {
    public boolean enabled = true;

    public InterstitialAdPresenter(LifecycleHost host, long unitHash, String unit, String place) {
        super(host, unitHash, unit, place);
    }

    @Override
    public void attach(Activity activity) {
        // A disabled presenter never preloads; setEnabled(true) later does not attach by itself.
        if (enabled) {
            super.attach(activity);
        }
    }

    /**
     * false stops the preloading in attach; a show already asked for still runs.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public AdCache.Entry getCachedAd() {
        return AdCache.get(adUnitId);
    }

    /**
     * Returns true when the ad is shown or its load has started. The task runs once, when the ad
     * has come or was refused.
     */
    public boolean show(Activity activity, final DelayedRunnable task) {
        // The return value is showAd's, passed through unchanged.
        return showAd(activity, new AdShowCallback() {
            // Both load callbacks call runOnce, so the task runs only for the first of them; a
            // null task is skipped.
            public boolean done;

            @Override
            public void onLoadSuccess(int code) {
                runOnce();
            }

            @Override
            public void onLoadFailed() {
                runOnce();
            }

            public void runOnce() {
                if (!done) {
                    done = true;
                    if (task != null) {
                        task.execute();
                    }
                }
            }
        });
    }

    /**
     * On entering a page only an ad that is already held is shown, so the page never waits for a
     * load; otherwise the task runs at once.
     */
    public void showOnEntry(Activity activity, DelayedRunnable task) {
        AdCache.Entry entry = getCachedAd();
        // A missing, unloaded or expired ad is not shown, so entering a page never waits on a new
        // load.
        if (entry != null && entry.isLoaded() && !entry.isExpired()) {
            show(activity, task);
        } else if (task != null) {
            task.execute();
        }
    }
}
