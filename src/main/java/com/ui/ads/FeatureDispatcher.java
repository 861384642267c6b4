package com.ui.ads;

/**
 * Tells the ad side whether a full-screen screen of our own making is up (a reward or full-screen
 * video, the live wallpaper chooser). true when it opens, false when it closes or fails; while it is
 * up no other ad is started over it.
 */
public class FeatureDispatcher {
    /**
     * volatile, so a write is seen by a read on any thread without locking.
     */
    public static volatile boolean fullScreenShowing;

    public static void dispatchCacheInterstitial(boolean showing) {
        fullScreenShowing = showing;
    }

    public static boolean isFullScreenShowing() {
        return fullScreenShowing;
    }
}
