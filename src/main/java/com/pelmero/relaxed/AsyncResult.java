package com.pelmero.relaxed;

/**
 * The result ResultCallback2 is called with.
 */
public interface AsyncResult<T> {
}
