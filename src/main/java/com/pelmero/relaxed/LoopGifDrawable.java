package com.pelmero.relaxed;

/**
 * The GIF drawable under the name some screens use.
 */
public interface LoopGifDrawable extends GifDrawable2 {
}
