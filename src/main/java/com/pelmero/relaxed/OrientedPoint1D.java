package com.pelmero.relaxed;

import org.apache.commons.math3.geometry.Point;
import org.apache.commons.math3.geometry.euclidean.oned.Euclidean1D;
import org.apache.commons.math3.geometry.euclidean.oned.Vector1D;

public class OrientedPoint1D implements Hyperplane<Euclidean1D> {

    public Vector1D location;
    /**
     * {@code true} if the point is oriented towards positive values.
     */
    public boolean positive;

    public final double offset;

    public OrientedPoint1D(Vector1D location, boolean positive, double offset) {
        this.location = location;
        this.positive = positive;
        this.offset = offset;
    }

    @Override
    public Hyperplane copySelf() {
        asSelf();
        return this;
    }

    public OrientedPoint1D asSelf() {
        return this;
    }

    public boolean isPositive() {
        return positive;
    }

    public Vector1D getLocation() {
        return location;
    }

    @Override
    public double getOffset(Point<Euclidean1D> point) {
        final double delta = ((Vector1D) point).getX() - location.getX();
        return positive ? delta : -delta;
    }

    @Override
    public SubHyperplane getSubHyperplane() {
        return new SubHyperplane(this, null);
    }

    @Override
    public IntervalRegion getRegion() {
        return new IntervalRegion(offset);
    }

    @Override
    public boolean sameOrientationAs(Hyperplane<Euclidean1D> input) {
        return !(positive ^ ((OrientedPoint1D) input).positive);
    }


}
