/*
 * Supplies the open step that LocalUriFetcher calls from loadData, and reports InputStream as the
 * data type it gives to Glide.
 */
package com.pelmero.relaxed;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens a local Uri as a stream.
 */
public class InputStreamFetcher extends LocalUriFetcher<InputStream> {

    public InputStreamFetcher(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public InputStream open(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        InputStream in = contentResolver.openInputStream(uri);
        // ContentResolver.openInputStream can return null. Turning that into FileNotFoundException
        // sends it to onLoadFailed in loadData, instead of handing null to onDataReady.
        if (in == null) {
            throw new FileNotFoundException("InputStream is null for " + uri);
        }
        return in;
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
