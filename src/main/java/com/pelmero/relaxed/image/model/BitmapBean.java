package com.pelmero.relaxed.image.model;

/**
 * A picture file for the canvas background: type 1 is a GIF, played frame by frame.
 */
public class BitmapBean {
    /**
     * Only the value 1 has a meaning here: a GIF played frame by frame.
     */
    public int type;
    public String path;
}
