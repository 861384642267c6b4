/*
 * Models eight image orientations, each a multiple of 90 degrees plus a mirror flag, and maps each
 * one to texture or quad corner coordinates for GPU drawing. getRotation folds any angle into
 * 0..359 and returns one of the shared static instances. rotateBy, of, combine and inverse all
 * build their results through it, so they hand out those shared objects except where they return
 * this unchanged. getTextureCoords returns shared constant arrays. getRectCoords writes into
 * static scratch points and a static output array that every instance and call reuses.
 */
package com.ox.gpuimage;

import android.graphics.PointF;

public class Rotation {
    public static final Rotation NORMAL = new Rotation(0, false);
    /**
     * Each table holds four (s, t) pairs, one per quad corner in vertex order; the unrotated one
     * reads (0,1), (1,1), (0,0), (1,0), and the others permute those corners. getTextureCoords
     * returns these arrays themselves, so writing into one changes it for every later caller.
     */
    public static final float[] TEXTURE_UNROTATED = new float[]{0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};
    public static final float[] TEXTURE_ROTATED_90 = new float[]{1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F};
    public static final float[] TEXTURE_ROTATED_180 = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F};
    public static final float[] TEXTURE_ROTATED_270 = new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};
    public static final float[] TEXTURE_UNROTATED_FLIPPED = new float[]{1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
    public static final float[] TEXTURE_ROTATED_90_FLIPPED = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F};
    public static final float[] TEXTURE_ROTATED_180_FLIPPED = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
    public static final float[] TEXTURE_ROTATED_270_FLIPPED = new float[]{1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F};
    /**
     * getRotation returns these shared objects, so assigning to degrees or flipped on any of them
     * changes it for every holder.
     */
    public static Rotation ROTATION_90 = new Rotation(90, false);
    public static Rotation ROTATION_180 = new Rotation(180, false);
    public static Rotation ROTATION_270 = new Rotation(270, false);
    public static Rotation ROTATION_0_FLIPPED = new Rotation(0, true);
    public static Rotation ROTATION_90_FLIPPED = new Rotation(90, true);
    public static Rotation ROTATION_180_FLIPPED = new Rotation(180, true);
    public static Rotation ROTATION_270_FLIPPED = new Rotation(270, true);
    /**
     * Scratch corners and an output buffer shared by all getRectCoords calls; each call overwrites
     * them, so a returned array holds its values only until the next call.
     */
    public static PointF TMP_TOP_LEFT = new PointF();
    public static PointF TMP_TOP_RIGHT = new PointF();
    public static PointF TMP_BOTTOM_LEFT = new PointF();
    public static PointF TMP_BOTTOM_RIGHT = new PointF();
    public static float[] OUTPUT_COORDS = new float[8];
    /**
     * The shared instances hold 0, 90, 180 or 270, but the public constructor accepts any int.
     */
    public int degrees;
    public boolean flipped;


    public Rotation(int degrees, boolean flipped) {
        this.degrees = degrees;
        this.flipped = flipped;
    }

    /**
     * Starts from NORMAL, so rotateBy's codes apply: of(0) is NORMAL, of(1) is ROTATION_0_FLIPPED,
     * of(2) is ROTATION_180_FLIPPED, and of(450) normalises to ROTATION_90.
     */
    public static Rotation of(int degrees) {
        return NORMAL.rotateBy(degrees);
    }

    /**
     * Throws IllegalArgumentException when the normalised angle is not 0, 90, 180 or 270, for
     * example 45.
     */
    public static Rotation getRotation(int degrees, boolean flipped) {
        // Folds the angle by whole turns into 0..359: -90 becomes 270 and 450 becomes 90.
        while (degrees < 0) {
            degrees += 360;
        }

        while (degrees >= 360) {
            degrees -= 360;
        }

        if (flipped) {
            switch (degrees) {
                case 0:
                    return ROTATION_0_FLIPPED;
                case 180:
                    return ROTATION_180_FLIPPED;
                case 270:
                    return ROTATION_270_FLIPPED;
                case 90:
                    return ROTATION_90_FLIPPED;
                default:
                    throw new IllegalArgumentException("Invalid rotation value");
            }
        } else {
            switch (degrees) {
                case 0:
                    return NORMAL;
                case 180:
                    return ROTATION_180;
                case 270:
                    return ROTATION_270;
                case 90:
                    return ROTATION_90;
                default:
                    throw new IllegalArgumentException("Invalid rotation value");
            }
        }
    }

    /**
     * Values 0, 1 and 2 are codes, not angles. 0 returns this. 1 and 2 toggle the flip and add 180
     * degrees, 1 only for sideways orientations and 2 only for upright ones. Any other value is
     * added as an angle and passed to getRotation, which throws if the sum is not a multiple of
     * 90.
     */
    public Rotation rotateBy(int degree) {
        switch (degree) {
            case 0:
                return this;
            // Example: ROTATION_90.rotateBy(1) gives getRotation(270, true), that is
            // ROTATION_270_FLIPPED, while NORMAL.rotateBy(1) gives ROTATION_0_FLIPPED.
            case 1:
                if (this.isSideways()) {
                    return getRotation(degrees + 180, !this.flipped);
                } else {
                    return getRotation(degrees, !this.flipped);
                }
            // Example: NORMAL.rotateBy(2) gives ROTATION_180_FLIPPED, and ROTATION_90.rotateBy(2)
            // gives ROTATION_90_FLIPPED.
            case 2:
                if (this.isSideways()) {
                    return getRotation(degrees, !this.flipped);
                } else {
                    return getRotation(degrees + 180, !this.flipped);
                }
            default:
                return getRotation(degrees + degree, this.flipped);
        }
    }

    public int getDegrees() {
        return this.degrees;
    }

    /**
     * Any angle other than 90, 180 or 270 takes the default branch, so 0 and odd values from the
     * constructor both get the unrotated table for their flip state.
     */
    public float[] getTextureCoords() {
        if (flipped) {
            switch (degrees) {
                case 180:
                    return TEXTURE_ROTATED_180_FLIPPED;
                case 270:
                    return TEXTURE_ROTATED_270_FLIPPED;
                case 90:
                    return TEXTURE_ROTATED_90_FLIPPED;
                default:
                    return TEXTURE_UNROTATED_FLIPPED;
            }
        } else {
            switch (degrees) {
                case 180:
                    return TEXTURE_ROTATED_180;
                case 270:
                    return TEXTURE_ROTATED_270;
                case 90:
                    return TEXTURE_ROTATED_90;
                default:
                    return TEXTURE_UNROTATED;
            }
        }
    }

    /**
     * Only quarter turns count as sideways; rotateBy and inverse branch on this.
     */
    public boolean isSideways() {
        return degrees == 90 || degrees == 270;
    }

    /**
     * Applies the argument after this one, its flip first through rotateBy(1) and then its angle.
     * Example: NORMAL.combine(ROTATION_90_FLIPPED) goes from NORMAL to ROTATION_0_FLIPPED, then
     * adds 90 to give ROTATION_90_FLIPPED.
     */
    public Rotation combine(Rotation rotation) {
        Rotation result = this;
        if (rotation.flipped) {
            result = this.rotateBy(1);
        }

        return result.rotateBy(rotation.degrees);
    }

    /**
     * Returns four (x, y) pairs in slot order TMP_TOP_LEFT, TMP_TOP_RIGHT, TMP_BOTTOM_LEFT,
     * TMP_BOTTOM_RIGHT, after permuting the slots with swaps chosen by the orientation.
     */
    public float[] getRectCoords(float left, float right, float bottom, float top) {
        // The slots start as (left, bottom), (right, bottom), (left, top), (right, top).
        TMP_TOP_LEFT.set(left, bottom);
        TMP_TOP_RIGHT.set(right, bottom);
        TMP_BOTTOM_LEFT.set(left, top);
        TMP_BOTTOM_RIGHT.set(right, top);

        // This pass runs only for unflipped orientations; the switch below runs for every
        // orientation.
        if (!flipped) {
            switch (degrees) {
                case 90:
                    this.swapPoints(TMP_TOP_LEFT, TMP_TOP_RIGHT);
                    this.swapPoints(TMP_TOP_RIGHT, TMP_BOTTOM_LEFT);
                    this.swapPoints(TMP_BOTTOM_LEFT, TMP_BOTTOM_RIGHT);
                    break;
                case 180:
                    this.swapPoints(TMP_TOP_LEFT, TMP_BOTTOM_RIGHT);
                    this.swapPoints(TMP_TOP_RIGHT, TMP_BOTTOM_LEFT);
                    break;
                case 270:
                    this.swapPoints(TMP_TOP_LEFT, TMP_BOTTOM_LEFT);
                    this.swapPoints(TMP_TOP_RIGHT, TMP_BOTTOM_LEFT);
                    this.swapPoints(TMP_BOTTOM_LEFT, TMP_BOTTOM_RIGHT);
            }
        }

        // Example: at 0 degrees only the default case acts, giving right, bottom, left, bottom,
        // right, top, left, top.
        switch (this.degrees) {
            case 90:
                this.swapPoints(TMP_TOP_RIGHT, TMP_BOTTOM_LEFT);
                break;
            case 180:
                swapPoints(TMP_TOP_LEFT, TMP_BOTTOM_LEFT);
                swapPoints(TMP_TOP_RIGHT, TMP_BOTTOM_RIGHT);
                break;
            case 270:
                swapPoints(TMP_TOP_LEFT, TMP_BOTTOM_RIGHT);
                break;
            default:
                swapPoints(TMP_TOP_LEFT, TMP_TOP_RIGHT);
                swapPoints(TMP_BOTTOM_LEFT, TMP_BOTTOM_RIGHT);
        }

        OUTPUT_COORDS[0] = TMP_TOP_LEFT.x;
        OUTPUT_COORDS[1] = TMP_TOP_LEFT.y;
        OUTPUT_COORDS[2] = TMP_TOP_RIGHT.x;
        OUTPUT_COORDS[3] = TMP_TOP_RIGHT.y;
        OUTPUT_COORDS[4] = TMP_BOTTOM_LEFT.x;
        OUTPUT_COORDS[5] = TMP_BOTTOM_LEFT.y;
        OUTPUT_COORDS[6] = TMP_BOTTOM_RIGHT.x;
        OUTPUT_COORDS[7] = TMP_BOTTOM_RIGHT.y;
        return OUTPUT_COORDS;
    }
    /**
     * B's values are saved first so neither point is lost; passing the same point twice leaves it
     * unchanged.
     */
    public final void swapPoints(PointF pointA, PointF pointB) {
        float oldX = pointB.x;
        float oldY = pointB.y;
        pointB.x = pointA.x;
        pointB.y = pointA.y;
        pointA.x = oldX;
        pointA.y = oldY;
    }

    /**
     * Sideways flipped orientations map to 180 minus their angle, which brings back the same angle
     * (90 stays 90, and 270 goes via -90 to 270), so each is its own inverse. The others negate
     * the angle: ROTATION_90 gives ROTATION_270, and 180 stays 180.
     */
    public Rotation inverse() {
        return this.isSideways() && this.flipped ? getRotation(-this.degrees + 180, true) : getRotation(-this.degrees, this.flipped);
    }

}
