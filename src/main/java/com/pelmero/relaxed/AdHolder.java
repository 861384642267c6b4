package com.pelmero.relaxed;

/**
 * Marks a holder of a loaded ad (NativeAdHolder is the one for native ads).
 */
public interface AdHolder {
}
