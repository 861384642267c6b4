package com.pelmero.relaxed;

/**
 * An optimizer whose result is of type P.
 */
public interface Optimizer<P> {
}
