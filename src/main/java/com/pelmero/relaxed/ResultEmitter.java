package com.pelmero.relaxed;

import io.reactivex.ObservableEmitter;

/**
 * What an EmitterSource emits through: values, one error or the end (RxJava's ObservableEmitter).
 * A null error reaches the chain as a NullPointerException.
 */
public class ResultEmitter<T> {
    public final ObservableEmitter<T> emitter;

    public ResultEmitter(ObservableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    /**
     * RxJava does not pass a null value on: it turns into a NullPointerException error. After the
     * end or an error, further values are dropped.
     */
    public void onNext(T value) {
        emitter.onNext(value);
    }

    public void onError(Throwable error) {
        emitter.onError(error);
    }

    public void onComplete() {
        emitter.onComplete();
    }
}
