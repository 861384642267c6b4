package com.pelmero.relaxed;

public interface ThrowingBiFunction<T1, T2, R> {
    /**
     * Operation that accepts a first and a second object and
     * produces a return value. It can throw an exception.
     */
    R apply(T1 first, T2 second) throws Exception;
}
