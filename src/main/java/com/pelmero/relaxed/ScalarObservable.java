/*
 * Emits one fixed value to each subscriber and then completes, using RxJava's ScalarDisposable;
 * call() returns the same value synchronously for operators that read it directly.
 */
package com.pelmero.relaxed;

import io.reactivex.internal.operators.observable.ObservableScalarXMap;

public final class ScalarObservable<T> extends RxChainBuilder<T> implements ScalarValueCallable<T> {

    public final T value;

    public ScalarObservable(T value) {
        this.value = value;
    }

    @Override
    public T call() {
        return this.value;
    }

    @Override
    public void subscribeActual(RxObserver<? super T> observer) {
        ObservableScalarXMap.ScalarDisposable<T> disposable =
                new ObservableScalarXMap.ScalarDisposable<>(observer, this.value);
        // onSubscribe comes before run, so the observer can dispose first and stop the emission.
        observer.onSubscribe(disposable);
        disposable.run();
    }
}
