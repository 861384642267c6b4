/*
 * LocalUriFetcher implements Glide's DataFetcher for local Uris. Subclasses supply open. loadData
 * calls open on the calling thread and hands the result to the callback. Glide then calls cleanup
 * to close what was opened. The data field is the state shared between loadData and cleanup.
 */
package com.pelmero.relaxed;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a local Uri through a ContentResolver; closes what it opened on cleanup.
 */
public abstract class LocalUriFetcher<T extends Closeable> implements DataFetcher<T> {

    public final ContentResolver contentResolver;

    public final Uri uri;

    /**
     * Set only when open succeeds. cleanup closes whatever this field holds.
     */
    public T data;

    public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    public abstract T open(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
        try {
            data = open(uri, contentResolver);
        } catch (FileNotFoundException e) {
            // The return is needed so that a failed open never also reaches onDataReady.
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        if (data != null) {
            try {
                // A failure to close is ignored, because the data has already been delivered to
                // the callback by then.
                data.close();
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    @Override
    public void cancel() {
        // Opening is not interruptible.
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // DataSource.LOCAL tells Glide the data came from the device and not from a remote source.
        return DataSource.LOCAL;
    }
}
