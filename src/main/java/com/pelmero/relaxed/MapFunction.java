package com.pelmero.relaxed;

import io.reactivex.functions.Function;

/**
 * Maps one value of an Rx chain to another (RxJava's Function).
 */
public interface MapFunction<T, R> extends Function<T, R> {
}
