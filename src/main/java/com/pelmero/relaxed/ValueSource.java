package com.pelmero.relaxed;

/**
 * Something that gives a value of type T.
 */
public interface ValueSource<T> {
}
