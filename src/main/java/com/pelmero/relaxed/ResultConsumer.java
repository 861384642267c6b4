package com.pelmero.relaxed;

/**
 * Receives a result (or an error) at the end of an Rx chain; the project's name for its Consumer.
 */
public interface ResultConsumer<T> extends Consumer<T> {
}
