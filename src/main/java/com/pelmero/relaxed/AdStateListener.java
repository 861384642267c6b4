package com.pelmero.relaxed;

/**
 * Told when a full-screen ad of the page has closed.
 */
public interface AdStateListener {
    /**
     * Takes no argument, so the listener cannot tell which ad closed.
     */
    void onAdClosed();
}
