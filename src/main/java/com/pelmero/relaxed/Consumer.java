package com.pelmero.relaxed;

/**
 * Receives one value of an Rx chain (RxJava's Consumer).
 */
public interface Consumer<T> extends io.reactivex.functions.Consumer<T> {
}
