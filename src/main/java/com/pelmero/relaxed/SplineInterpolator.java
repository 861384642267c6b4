/*
 * Builds a piecewise function from sample points after checking that both arrays have equal length
 * and at least two entries. Each of the n = length − 1 segments gets a degree-one polynomial. Its
 * constant term is the segment's starting y and its linear coefficient is the segment's slope. The
 * segments are then combined with the x values in a PiecewisePolynomialFunction.
 */
package com.pelmero.relaxed;

import org.apache.commons.math3.analysis.polynomials.PolynomialFunction;
import org.apache.commons.math3.exception.DimensionMismatchException;
import org.apache.commons.math3.exception.NonMonotonicSequenceException;
import org.apache.commons.math3.exception.NumberIsTooSmallException;
import org.apache.commons.math3.exception.util.LocalizedFormats;
import org.apache.commons.math3.util.MathArrays;

public class SplineInterpolator implements Interpolator {
    public SplineInterpolator() {
    }

    @Override
    public PiecewisePolynomialFunction interpolate(double[] xval, double[] yval) throws DimensionMismatchException, NumberIsTooSmallException, NonMonotonicSequenceException {
        if (xval.length != yval.length) {
            throw new DimensionMismatchException(xval.length, yval.length);
        } else if (xval.length < 2) {
            // The bound is inclusive, so exactly two points pass and yield one segment.
            throw new NumberIsTooSmallException(LocalizedFormats.NUMBER_OF_POINTS, xval.length, 2, true);
        } else {
            int n = xval.length - 1;
            MathArrays.WwWWwWww(xval);
            double[] m = new double[n];

            // slope of each segment
            for(int i = 0; i < n; ++i) {
                // Points (0, 1) and (2, 5) give m[0] = (5 − 1) / (2 − 0) = 2.
                m[i] = (yval[i + 1] - yval[i]) / (xval[i + 1] - xval[i]);
            }

            PolynomialFunction[] polynomials = new PolynomialFunction[n];
            double[] coefficients = new double[2];

            for(int i = 0; i < n; ++i) {
                coefficients[0] = yval[i];
                coefficients[1] = m[i];
                // With those points the coefficients are [1, 2], giving the polynomial 1 + 2x.
                polynomials[i] = new PolynomialFunction(coefficients);
            }

            return new PiecewisePolynomialFunction(xval, polynomials);
        }
    }
}
