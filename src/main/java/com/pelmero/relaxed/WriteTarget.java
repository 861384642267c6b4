package com.pelmero.relaxed;

/**
 * Where frames are written, with the writer that goes next.
 */
public class WriteTarget {

    public FrameWriter writer;
}
