package com.pelmero.relaxed;

/**
 * A function an optimizer works on.
 */
public interface OptimizerFunction {
}
