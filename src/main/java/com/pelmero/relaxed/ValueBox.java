package com.pelmero.relaxed;

/**
 * A box around a value of type T.
 */
public class ValueBox<T> {
}
