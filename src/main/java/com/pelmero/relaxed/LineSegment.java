/*
 * LineSegment holds fixed endpoints and classifies its direction within a small tolerance.
 */
package com.pelmero.relaxed;

/**
 * A directed segment from (x1, y1) to (x2, y2).
 */
public class LineSegment {
    /**
     * Example: x1 = 2.0 and x2 = 2.0005 differ by 0.0005, which is below 0.001, so isVertical is
     * true. A segment of zero length is both vertical and horizontal.
     */
    public static final float EPSILON = 0.001f;
    public final float x1, y1, x2, y2;

    public LineSegment(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public boolean isVertical() {
        return Math.abs(x2 - x1) < EPSILON;
    }

    public boolean isHorizontal() {
        return Math.abs(y2 - y1) < EPSILON;
    }
}
