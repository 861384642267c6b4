package com.pelmero.relaxed;

/**
 * What subscribing an RxChainBuilder returns: dispose() stops the chain, isDisposed() tells
 * whether it has been stopped.
 */
public interface CancellableTask extends DisposableHolder {
}
