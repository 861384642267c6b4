package com.pelmero.relaxed;

/**
 * Marks a pangle full-screen video ad, shown like a splash.
 */
public interface TtFullScreenAd {
}
