package com.pelmero.relaxed;

import android.graphics.RectF;

/**
 * Angles and bounds for the rotated layers of the free-style canvas.
 */
public class GeometryUtils {

    /**
     * Quadrant of a screen offset (y grows downward), numbered as on paper: 1 up-right, 2 up-left,
     * 3 down-left, 4 down-right.
     */
    public static int quadrant(float dx, float dy) {
        if (dy < 0) {
            return dx >= 0 ? 1 : 2;
        }
        return dx < 0 ? 3 : 4;
    }

    /**
     * Angle of the segment's slope, 0 to 360 degrees counter-clockwise from the x axis, taken in
     * the direction of the given quadrant. The segment is neither horizontal nor vertical.
     */
    public static double angleBetween(LineSegment line, int quadrant) {
        double angle = Math.toDegrees(Math.atan(Math.abs((line.y2 - line.y1) / (line.x2 - line.x1))));
        switch (quadrant) {
            case 1:
                return angle;
            case 2:
                return 180 - angle;
            case 3:
                return 180 + angle;
            default:
                return 360 - angle;
        }
    }

    /**
     * Angle in degrees (0 to 180) at (cx, cy) between the rays to (px, py) and to (rx, ry).
     */
    public static double angleOf(float cx, float cy, float px, float py, float rx, float ry) {
        double ax = px - cx, ay = py - cy, bx = rx - cx, by = ry - cy;
        double len = Math.sqrt(ax * ax + ay * ay) * Math.sqrt(bx * bx + by * by);
        if (len == 0) {
            return 0;
        }
        double cos = Math.max(-1, Math.min(1, (ax * bx + ay * by) / len));
        return Math.toDegrees(Math.acos(cos));
    }

    public static RectF boundingRect(float[] p1, float[] p2, float[] p3, float[] p4) {
        return new RectF(Math.min(Math.min(p1[0], p2[0]), Math.min(p3[0], p4[0])),
                Math.min(Math.min(p1[1], p2[1]), Math.min(p3[1], p4[1])),
                Math.max(Math.max(p1[0], p2[0]), Math.max(p3[0], p4[0])),
                Math.max(Math.max(p1[1], p2[1]), Math.max(p3[1], p4[1])));
    }
}
