/*
 * Opens a local Uri as a read-only file descriptor for the LocalUriFetcher it extends, and turns a
 * null descriptor from the resolver into a FileNotFoundException.
 */
package com.pelmero.relaxed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import java.io.FileNotFoundException;

/**
 * Opens a local Uri as a file descriptor.
 */
public class ParcelFileDescriptorFetcher extends LocalUriFetcher<ParcelFileDescriptor> {

    public ParcelFileDescriptorFetcher(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public ParcelFileDescriptor open(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(uri, "r");
        // The resolver can return null instead of throwing, so callers get the same exception here
        // as for a missing file.
        if (descriptor == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        return descriptor;
    }

    @NonNull
    @Override
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }
}
