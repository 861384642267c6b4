package com.pelmero.relaxed;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Preconditions;

/**
 * Turns a model into the data a fetcher loads, under a cache key.
 */
public interface ModelLoader<Model, Data> {

    class LoadData<Data> {

        public final ObjectKey sourceKey;

        public final DataFetcher<Data> fetcher;

        /**
         * Both arguments are required.
         */
        public LoadData(@NonNull ObjectKey sourceKey, @NonNull DataFetcher<Data> fetcher) {
            // A null key or fetcher throws here, so a LoadData always holds both.
            this.sourceKey = Preconditions.checkNotNull(sourceKey);
            this.fetcher = Preconditions.checkNotNull(fetcher);
        }
    }

    /**
     * width and height are the size asked for, passed to the loader as given.
     */
    LoadData<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull RequestOptions options);

    /**
     * Whether this loader can load the model; loaders check a Uri model in handlesUri.
     */
    default boolean handles(@NonNull Model model) {
        return handlesUri(model);
    }

    /**
     * Accepts every model unless a loader overrides it, and handles returns this answer by
     * default.
     */
    default boolean handlesUri(@NonNull Model model) {
        return true;
    }
}
