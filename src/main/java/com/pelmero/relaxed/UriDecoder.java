/*
 * Reads every byte behind a content URI into memory and decodes it as a GIF drawable. A missing
 * stream or data that cannot be decoded is reported as an IOException naming the URI.
 */
package com.pelmero.relaxed;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import me.panpf.sketch.drawable.SketchGifDrawableImpl;
import me.panpf.sketch.request.ImageFrom;

/**
 * Makes the GIF drawable of an image read through a ContentResolver.
 */
public class UriDecoder {

    public static LoopGifDrawable decode(String sourceKey, String sourceId, DecodeOptions options, ImageFrom imageFrom,
                                      DecodeListener listener, ContentResolver contentResolver, Uri uri)
            throws IOException {
        // ContentResolver.openInputStream can return null, for example when the provider crashed,
        // so null is checked here rather than passed on.
        InputStream inputStream = contentResolver.openInputStream(uri);
        if (inputStream == null) {
            throw new IOException("ContentResolver.openInputStream() return null. " + uri);
        }
        byte[] data;
        try {
            // The whole image is buffered in memory. The stream is closed in finally whether the
            // read succeeds or throws.
            data = FunctionResultTracker.readAll(inputStream);
        } finally {
            inputStream.close();
        }
        SketchGifDrawableImpl drawable = SketchGifDrawableImpl.decode(data);
        // A null drawable means the bytes were not a GIF this decoder could read.
        if (drawable == null) {
            throw new IOException("Not a readable GIF: " + uri);
        }
        return drawable;
    }
}
