package com.pelmero.relaxed;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A sticker's GIF: GifPlayer opened from a file that must be a readable GIF.
 */
public class GifDrawable extends GifPlayer {
    public GifDrawable(String path) {
        super(read(path));
    }

    public static byte[] read(String path) {
        try {
            return readFile(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
