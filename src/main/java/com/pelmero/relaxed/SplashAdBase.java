package com.pelmero.relaxed;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * A splash ad of one SDK shown in the splash page's container. loadAndShow starts it and gives it
 * the time it may take to load; the SDK's callbacks come back through reportError, onAdLoaded,
 * onAdShowStart, onAdClicked and onAdShowEnd, and reach the page's listener once each way out.
 */
public abstract class SplashAdBase {

    /**
     * The splash page's side.
     */
    public interface SplashListener {
        void onSplashLoaded(SplashAdBase ad);

        void onSplashShow(SplashAdBase ad);

        void onSplashClick(SplashAdBase ad);

        /**
         * The ad was shown and is over (its time ran out or it was skipped).
         */
        void onSplashEnd(SplashAdBase ad);

        /**
         * No ad: the SDK failed, or nothing came within the load time.
         */
        void onSplashError(SplashAdBase ad, String error);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public SplashListener listener;
    public ViewGroup containerView;
    public String positionId;
    public boolean loading;
    public boolean loaded;
    public boolean finished;

    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // A timeout that fires after a successful load is ignored; onAdLoaded also removes the
            // task.
            if (!loaded) {
                reportError("timeout");
            }
        }
    };

    public abstract String sdkName();

    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    /**
     * Whether this ad can still be asked for: it has not ended or failed yet.
     */
    public boolean isSdkAvailable() {
        return !finished;
    }

    /**
     * The part every SDK shares: keeps the container and arms the load timeout. The subclass then
     * asks its SDK.
     */
    public void loadAndShow(String positionId, long loadTimeout, ViewGroup containerView) {
        this.positionId = positionId;
        this.containerView = containerView;
        loading = true;
        // A timeout of zero or less arms nothing, and the ad then waits on its SDK alone.
        if (loadTimeout > 0) {
            handler.postDelayed(timeoutTask, loadTimeout);
        }
    }

    public void reportError(String error) {
        // The timer is cancelled first, so the timeout cannot report again after an SDK error.
        handler.removeCallbacks(timeoutTask);
        loading = false;
        // finished makes error and end one-shot: the listener hears at most one of them, and only
        // once.
        if (finished) {
            return;
        }
        finished = true;
        if (listener != null) {
            listener.onSplashError(this, error);
        }
    }

    public void onAdLoaded() {
        handler.removeCallbacks(timeoutTask);
        loaded = true;
        // A load that arrives after the ad has ended or failed, such as one after the timeout, is
        // not passed on.
        if (!finished && listener != null) {
            listener.onSplashLoaded(this);
        }
    }

    /**
     * This only clears loading; unlike reportError, it leaves the timer and finished as they are.
     */
    public void onLoadFinished() {
        loading = false;
    }

    public void onAdShowStart() {
        if (!finished && listener != null) {
            listener.onSplashShow(this);
        }
    }

    public void onAdClicked() {
        if (!finished && listener != null) {
            listener.onSplashClick(this);
        }
    }

    public void onAdShowEnd() {
        if (finished) {
            return;
        }
        finished = true;
        if (listener != null) {
            listener.onSplashEnd(this);
        }
    }
}
