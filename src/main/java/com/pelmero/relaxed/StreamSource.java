package com.pelmero.relaxed;

/**
 * Something a stream can be read from.
 */
public interface StreamSource<T> {
}
