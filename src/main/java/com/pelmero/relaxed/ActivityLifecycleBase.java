package com.pelmero.relaxed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that keep the times the usage statistics work from: the last
 * resume (of any activity, and of an activity that is not an outer ad), and the last time the app's
 * screens were left (any activity, and activities that are not outer ads).
 */
public abstract class ActivityLifecycleBase implements Application.ActivityLifecycleCallbacks {

    /** Package prefixes of the ad SDKs whose own activities show ads outside the app's screens. */
    private static final String[] OUTER_AD_PACKAGES = {
            "com.bytedance.sdk.openadsdk.", "com.qq.e.", "com.kwad.sdk.", "com.baidu.mobads."};

    public long lastResumeTime;
    public long lastResumeTimeExceptOuterAd;
    /** When an activity that is not an outer ad was last paused. */
    public long lastBackgroundTime;
    /** When any activity of the app was last paused: the app was in the foreground until then. */
    public long lastForegroundTime;
    /**
     * Activities that are started and not yet stopped.
     */
    private int startedCount;

    public boolean isOuterAdActivity(Activity activity) {
        String name = activity.getClass().getName();
        for (String prefix : OUTER_AD_PACKAGES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether another of the app's activities was still on screen when this one came up, so the
     * app did not come back from the background.
     */
    public boolean isAppForeground(Activity activity) {
        // The coming activity is counted in onActivityStarted, so more than 1 means another was
        // already started.
        return startedCount > 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();
        lastResumeTime = now;
        if (!isOuterAdActivity(activity)) {
            lastResumeTimeExceptOuterAd = now;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long now = System.currentTimeMillis();
        // Every pause updates this, including outer ads.
        lastForegroundTime = now;
        if (!isOuterAdActivity(activity)) {
            lastBackgroundTime = now;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero or above if callbacks were registered after an
        // activity had started.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
