/*
 * Keeps a running count of the app's activities in one shared instance: each create adds one and
 * each destroy removes one, and the other callbacks do nothing. The count starts at 0 and cannot
 * go below it.
 */
package com.pelmero.relaxed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's activities that are created and not yet destroyed; MyApplication registers it.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker instance = new ActivityTracker();

    public int count;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public static int getCount() {
        return instance.count;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        count++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A destroy with no recorded create, such as for an activity created before registration,
        // leaves the count at 0 rather than negative.
        if (count > 0) {
            count--;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
