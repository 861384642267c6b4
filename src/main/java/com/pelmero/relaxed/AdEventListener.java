package com.pelmero.relaxed;

/**
 * Hears the events of an ad.
 */
public interface AdEventListener {
    /**
     * AdEvent has no fields, so a listener learns only that an event happened.
     */
    void onEvent(AdEvent ae);
}
