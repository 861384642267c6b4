package com.pelmero.relaxed;

/**
 * Marks a GDT splash ad.
 */
public interface GdtSplashAd {
}
