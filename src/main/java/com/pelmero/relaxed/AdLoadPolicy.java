package com.pelmero.relaxed;

/**
 * When an ad may be requested at all: not without a network.
 */
public class AdLoadPolicy {
    /**
     * Network availability is the only condition; no ad switch is consulted.
     */
    public static boolean isLoadingAllowed() {
        return NetworkUtils.isNetworkAvailable();
    }
}
