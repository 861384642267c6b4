package com.pelmero.relaxed;

/**
 * Told when a CancellableFuture is cancelled.
 */
public interface Callback {

    /**
     * Runs when the CancellableFuture it is registered with gets cancelled.
     */
    void onCancel();
}
