package com.pelmero.relaxed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.components.SplashActivity;
import com.components.SplashSwitchAdActivity;
import com.ui.Asa;
import com.ui.ads.FeatureDispatcher;

/**
 * Starts the switch splash (SplashSwitchAdActivity) when the app comes back from the background:
 * the first of its screens started after all were stopped for at least BACKGROUND_MILLIS. Not over
 * the launcher splash, an ad page or an SDK's own ad screen, not while a full-screen ad is up, and
 * not while ads are off (AdSceneController.shouldSkipAd).
 */
public class SwitchSplashStarter implements Application.ActivityLifecycleCallbacks {
    /**
     * Example: coming back after 20 s shows nothing, while after 30 s or more the switch splash
     * starts.
     */
    public static final long BACKGROUND_MILLIS = 30 * 1000L;

    public int startedCount;
    public long backgroundSince;

    public boolean shouldStart(Activity activity) {
        // backgroundSince stays 0 until the app has gone to the background once, so a cold start
        // never triggers this.
        if (backgroundSince <= 0 || System.currentTimeMillis() - backgroundSince < BACKGROUND_MILLIS) {
            return false;
        }
        if (activity instanceof SplashActivity || activity instanceof SplashSwitchAdActivity
                || activity instanceof Asa || isSdkActivity(activity)) {
            return false;
        }
        return !FeatureDispatcher.isFullScreenShowing() && !AdSceneController.shouldSkipAd();
    }

    public static boolean isSdkActivity(Activity activity) {
        String name = activity.getClass().getName();
        // SDK ad screens are told apart by the package prefix of their class.
        return name.startsWith("com.bytedance.sdk.openadsdk.") || name.startsWith("com.qq.e.")
                || name.startsWith("com.kwad.sdk.") || name.startsWith("com.baidu.mobads.");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // This check must run before backgroundSince is cleared below, because shouldStart reads
        // it.
        if (startedCount == 1 && shouldStart(activity)) {
            activity.startActivity(new Intent(activity, SplashSwitchAdActivity.class));
        }
        if (startedCount == 1) {
            backgroundSince = 0;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at 0, so a stop without a matching start cannot drive the count negative.
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0) {
            backgroundSince = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
