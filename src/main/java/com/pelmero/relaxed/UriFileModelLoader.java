package com.pelmero.relaxed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A ModelLoader that resolves a media store content URI to the File it points at,
 * using the "_data" column of the content resolver.
 */
public final class UriFileModelLoader implements ModelLoader<Uri, File> {
    public final Context context;

    public UriFileModelLoader(Context context) {
        super();
        this.context = context;
    }

    @Override
    public boolean handlesUri(@NonNull Uri uri) {
        return MediaStoreUtil.isMediaStoreUri(uri);
    }

    @Override
    public LoadData<File> buildLoadData(@NonNull Uri uri,
                                              int width,
                                              int height,
                                              @NonNull RequestOptions options) {
        return new LoadData<File>(new ObjectKey(uri), new ContentUriDataFetcher(context, uri));
    }

    public static class ContentUriDataFetcher implements DataFetcher<File> {
        public static final String[] PROJECTION = new String[] { MediaStore.Images.ImageColumns.DATA };
        public final Context context;
        public final Uri uri;

        public ContentUriDataFetcher(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super File> callback) {
            Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null /*selection*/, null /*selectionArgs*/,
                null /*sortOrder*/);
            String filePath = null;
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (TextUtils.isEmpty(filePath)) {
                callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
                return;
            }
            callback.onDataReady(new File(filePath));
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        public Class<File> getDataClass() {
            return File.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    public static final class UriFileLoaderFactory implements ModelLoaderFactory<Uri, File> {
        public final Context context;

        public UriFileLoaderFactory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, File> build(MultiModelLoaderFactory unused) {
            return new UriFileModelLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
