package com.pelmero.relaxed;

/**
 * Output sizes of the free-style canvas: animated output is baseSize wide (or high when
 * fixedHeight), and sizes are rounded to the 16-pixel blocks a video encoder works in.
 */
public class ImageSizeConfig {
    public static final int baseSize = 500;
    public static final boolean fixedHeight = false;

    public static int alignSize(int size) {
        // Rounds to the nearest multiple of 16, at least 16: 500 gives 496, 504 gives 512, 5 gives
        // 16.
        return Math.max(16, (size + 8) / 16 * 16);
    }

    public static int[] alignSize(int width, int height) {
        return new int[]{alignSize(width), alignSize(height)};
    }
}
