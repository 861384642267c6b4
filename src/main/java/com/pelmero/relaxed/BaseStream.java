package com.pelmero.relaxed;

/**
 * A source of a stream of values.
 */
public abstract class BaseStream<T> {
}
