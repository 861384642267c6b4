package com.pelmero.relaxed;

/**
 * Wraps a flowable so that it is safe to use from several threads.
 */
public final class SafeFlowable<T> extends AbstractFlowable<T> {

    public final AbstractFlowable<T> actual;

    public SafeFlowable(AbstractFlowable<T> actual) {
        this.actual = actual;
    }
}
