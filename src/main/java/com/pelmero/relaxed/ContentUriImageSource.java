/*
 * Reads an image addressed by a content Uri through the context's ContentResolver and reports it
 * as a local image. openInputStream hands back the resolver's stream directly, while decode passes
 * the request keys, options and listener, together with the resolver and Uri, to UriDecoder.
 */
package com.pelmero.relaxed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import me.panpf.sketch.decode.NotFoundGifLibraryException;
import me.panpf.sketch.request.ImageFrom;

/**
 * Content Uri 图片读取器
 */
public class ContentUriImageSource implements ImageSource {
    public Context context;
    public Uri uri;

    public ContentUriImageSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public ImageFrom getImageFrom() {
        return ImageFrom.LOCAL;
    }

    @Override
    public InputStream openInputStream() throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        // ContentResolver.openInputStream can return null, so that case becomes an IOException
        // naming the Uri instead of a null return to the caller.
        if (inputStream == null) {
            throw new IOException("ContentResolver.openInputStream() return null. " + uri.toString());
        }
        return inputStream;
    }

    @Override
    public LoopGifDrawable decode(String sourceKey, String sourceId, DecodeOptions options,
                               DecodeListener listener) throws IOException, NotFoundGifLibraryException {
        ContentResolver contentResolver = context.getContentResolver();
        return UriDecoder.decode(sourceKey, sourceId, options, getImageFrom(), listener, contentResolver, uri);
    }
}
