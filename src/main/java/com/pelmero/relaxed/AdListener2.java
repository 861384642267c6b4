package com.pelmero.relaxed;

/**
 * Hears the events of an ad.
 */
public interface AdListener2 {
    void onEvent(AdEvent ae);
}
