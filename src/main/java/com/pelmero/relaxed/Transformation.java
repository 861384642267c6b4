package com.pelmero.relaxed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Turns a resource of type Z into one of type R.
 */
public interface Transformation<Z, R> {

    @Nullable
    Resource<R> transform(@NonNull Resource<Z> resource, @NonNull Options options);
}
