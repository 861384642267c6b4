package com.pelmero.relaxed;

/**
 * Where a layer sits on the canvas: its centre as fractions of the canvas, its rotation in degrees
 * and its shorter side in dp (an emotion template's centerX, centerY, degree and headWidth).
 */
public class CropConfig {
    /**
     * A fraction from 0 to 1 of the canvas width, so 0.5 is the horizontal centre.
     */
    public float centerXRatio;
    public float centerYRatio;
    public float rotation;
    /**
     * In dp, so it must be converted before use as pixels.
     */
    public float size;

    public CropConfig(float centerXRatio, float centerYRatio, float rotation, float size) {
        this.centerXRatio = centerXRatio;
        this.centerYRatio = centerYRatio;
        this.rotation = rotation;
        this.size = size;
    }
}
