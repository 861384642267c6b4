/*
 * Bitmap serializer whose write step compresses the image to the stream in a format that
 * CompressFormatHelper picks from the bitmap's Config, and whose cache step puts the image into
 * BitmapStore with an object reached through Sketch.
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.OutputStream;

import me.panpf.sketch.Sketch;

/**
 * Serialize bitmaps.
 */
public abstract class BitmapSerializer extends ImageSerializer<Bitmap> {
    @Override
    public final void writeBitmap(Bitmap image, OutputStream os) throws Exception {
        Bitmap.CompressFormat compressFormat = CompressFormatHelper
                .fromConfig(image.getConfig());
        image.compress(compressFormat, 100, os);
    }

    @Override
    public final void cacheBitmap(Bitmap image, Context context) {
        BitmapStore.put(image, Sketch.with(context).wWwWWwWw().wWwWWwWw());
    }
}
