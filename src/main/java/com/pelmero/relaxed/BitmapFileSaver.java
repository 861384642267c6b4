package com.pelmero.relaxed;

/**
 * Whether a result can be unlocked by watching an ad now: the ad needs the network.
 */
public class BitmapFileSaver {

    public static boolean isAdUnlocked() {
        // Only the network is checked, not whether an ad is ready.
        return NetworkUtils.isNetworkAvailable();
    }
}
