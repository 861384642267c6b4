package com.pelmero.relaxed;

import io.reactivex.Observer;

/**
 * The observer an RxChainBuilder delivers to in subscribeActual.
 */
public interface RxObserver<T> extends Observer<T> {
}
