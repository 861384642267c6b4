package com.pelmero.relaxed;

import android.support.annotation.NonNull;

/**
 * Builds a ModelLoader for models of type M and data of type D.
 */
public interface ModelLoaderFactory<M, D> {

    /**
     * build must return a loader, never null.
     */
    @NonNull
    ModelLoader<M, D> build(MultiModelLoaderFactory multiFactory);

    void teardown();
}
