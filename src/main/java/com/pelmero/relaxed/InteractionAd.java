package com.pelmero.relaxed;

/**
 * Marks an interaction (interstitial) ad shown over the screen.
 */
public interface InteractionAd {
}
