/*
 * Adapts a Callback to the Future interface so that cancelling the future notifies the callback,
 * with the public cancelled flag recording whether that already happened and answering
 * isCancelled.
 */
package com.pelmero.relaxed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CancellableFuture implements Future {
    public Callback callback;
    public boolean cancelled;

    public CancellableFuture(Callback callback) {

        this.callback = callback;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The flag makes onCancel run at most once after a successful call; it is set only after
        // onCancel returns, so if onCancel throws, a later cancel calls it again.
        // mayInterruptIfRunning is ignored and true is returned even on repeat calls.
        if (!cancelled) {
            callback.onCancel();
            cancelled = true;
        }
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return awaitValue();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return awaitResult();
    }

    public Result awaitResult() throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    public Result awaitValue() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }
}
