package com.pelmero.relaxed;

/**
 * A GIF drawable shown by a SketchImageView; setLoopCount sets how many times it plays (0: no end).
 */
public interface LoopGifDrawable {
    void setLoopCount(int loopCount);
}
