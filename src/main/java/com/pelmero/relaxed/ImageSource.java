package com.pelmero.relaxed;

import java.io.IOException;
import java.io.InputStream;

import me.panpf.sketch.decode.NotFoundGifLibraryException;
import me.panpf.sketch.request.ImageFrom;

/**
 * Where an image's data is read from: its origin, its stream, and its GIF drawable.
 */
public interface ImageSource {
    ImageFrom getImageFrom();

    InputStream openInputStream() throws IOException;

    /**
     * Throws NotFoundGifLibraryException when the GIF library is missing, and IOException when
     * reading fails.
     */
    LoopGifDrawable decode(String sourceKey, String sourceId, DecodeOptions options, DecodeListener listener)
            throws IOException, NotFoundGifLibraryException;
}
