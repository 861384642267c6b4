package com.pelmero.relaxed;

/**
 * A source whose one value can be read at once, without subscribing.
 */
public interface ScalarValueCallable<T> {
    T call();
}
