/*
 * Supplies LocalUriFetcher with the way to open its Uri and the type of data it yields.
 */
package com.pelmero.relaxed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.FileNotFoundException;

/**
 * Opens a local Uri as an asset file descriptor.
 */
public class AssetFileDescriptorFetcher extends LocalUriFetcher<AssetFileDescriptor> {

    public AssetFileDescriptorFetcher(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public AssetFileDescriptor open(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        // Opened read-only through the content resolver.
        AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        // A null descriptor from the resolver becomes a FileNotFoundException, so callers meet a
        // single failure type.
        if (descriptor == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        return descriptor;
    }

    @NonNull
    @Override
    public Class<AssetFileDescriptor> getDataClass() {
        // Tells the base class which data type this fetcher produces.
        return AssetFileDescriptor.class;
    }
}
