package com.pelmero.relaxed.bean.face;

/**
 * The face box of a photo, in pixels.
 */
public class FaceDetectRectBean {
    /**
     * The box runs from left to left + width and from top to top + height.
     */
    public int left;
    public int top;
    public int width;
    public int height;
}
