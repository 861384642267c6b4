/*
 * Generic ValueSource that only holds one public, mutable ValueBox field.
 */
package com.pelmero.relaxed;

public final class GenericHolder<T> implements ValueSource<T> {
    public ValueBox<T> value;

}
