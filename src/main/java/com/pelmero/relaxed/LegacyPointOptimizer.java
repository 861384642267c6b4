/*
 * Deprecated marker interface: an Optimizer yielding PointValuePair results, typed by an
 * OptimizerFunction parameter.
 */
package com.pelmero.relaxed;

import org.apache.commons.math3.optimization.PointValuePair;

@Deprecated
public interface LegacyPointOptimizer<FUNC extends OptimizerFunction> extends Optimizer<PointValuePair> {
}
