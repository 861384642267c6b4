package com.pelmero.relaxed;

import io.reactivex.disposables.Disposable;

/**
 * A running Rx chain that can be stopped (RxJava's Disposable).
 */
public interface DisposableHolder extends Disposable {
}
