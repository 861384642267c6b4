package com.pelmero.relaxed;

/**
 * Handles input of type T into output of type R; EventBus keeps them by key.
 */
public interface EventHandler<T, R> {
}
