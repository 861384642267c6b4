package com.pelmero.relaxed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/**
 * Turns a resource of type Z into one of type R.
 */
public interface Transformation<Z, R> {

    /**
     * May return null, so callers must handle a missing result.
     */
    @Nullable
    Resource<R> transform(@NonNull Resource<Z> resource, @NonNull Options options);
}
