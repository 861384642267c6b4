package com.pelmero.relaxed;

/**
 * What a shown image is: its type and its size in pixels before any scaling.
 */
public class DisplayInfo {
    /**
     * For example "image/png"; width and height are the unscaled source pixels.
     */
    public final String mimeType;
    public final int width;
    public final int height;

    public DisplayInfo(String mimeType, int width, int height) {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }
}
