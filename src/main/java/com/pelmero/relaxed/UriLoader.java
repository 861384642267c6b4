/*
 * Glide-style model loader for Uris whose scheme is file, android.resource or content; each
 * accepted Uri becomes load data keyed by the Uri itself. The data comes from the
 * DataFetcherFactory given at construction. Each of the three nested factories serves as both that
 * fetcher factory and the ModelLoaderFactory that wraps a UriLoader around itself, so all fetchers
 * from one loader read through the factory's ContentResolver. buildLoadData does not check the
 * scheme, so callers rely on handles first.
 */
package com.pelmero.relaxed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Matching is exact and case-sensitive; a Uri without a scheme gives null, which this set does
     * not contain, so handles returns false.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("file",
            "android.resource", "content")));
    public final UriLoader.DataFetcherFactory<Data> dataFetcherFactory;

    public UriLoader(UriLoader.DataFetcherFactory<Data> dataFetcherFactory) {
        this.dataFetcherFactory = dataFetcherFactory;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull RequestOptions options) {
        // Width, height and options affect neither key nor fetcher, so requests for the same Uri
        // at different sizes get equal ObjectKeys.
        return new ModelLoader.LoadData<Data>(
                new ObjectKey(uri), dataFetcherFactory.buildFetcher(uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    /**
     * Builds the fetcher for one Uri; UriLoader calls it once per buildLoadData.
     */
    public interface DataFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(Uri uri);
    }


    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            DataFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            return new ParcelFileDescriptorFetcher(contentResolver, uri);
        }

        @Override
        @NonNull
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // Wrapping this same factory makes every fetcher share the resolver given to the
            // constructor; multiFactory is not consulted.
            return new UriLoader<>(this);
        }

        /**
         * Nothing to release: the factory holds only the resolver and opens nothing itself.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class InputStreamFactory implements ModelLoaderFactory<Uri, InputStream>,
            DataFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public InputStreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            // Opens nothing yet; the fetcher receives the resolver and Uri and does its reading
            // later.
            return new InputStreamFetcher(contentResolver, uri);
        }

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            DataFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            return new AssetFileDescriptorFetcher(contentResolver, uri);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
