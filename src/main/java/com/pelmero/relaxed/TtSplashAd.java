package com.pelmero.relaxed;

/**
 * Marks a pangle splash ad.
 */
public interface TtSplashAd {
}
