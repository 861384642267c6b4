package com.pelmero.relaxed;

import android.graphics.Bitmap;

/**
 * A GIF that plays by itself and hands each new frame to its listener, and gives any frame by time.
 */
public interface Animatable {
    Bitmap getFirstFrame();

    int getWidth();

    int getHeight();

    void start();

    void stop();

    void setListener(GifPlayer.Listener listener);

    void setLoopCount(int loopCount);

    int getFrameCount();

    int getDuration();

    /**
     * The frame shown timeMs milliseconds into the animation.
     */
    Bitmap getFrameAt(int timeMs);

    boolean isRecycled();

    void recycle();
}
