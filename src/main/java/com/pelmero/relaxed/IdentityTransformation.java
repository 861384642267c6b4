/*
 * Supplies a Glide resource Transformation that returns its input resource unchanged, shared as
 * one static instance.
 */
package com.pelmero.relaxed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

public class IdentityTransformation<Z> implements Transformation<Z, Z> {

    public static final IdentityTransformation<?> IDENTITY = new IdentityTransformation<>();
    public static <Z> Transformation<Z, Z> identity() {
        // One instance serves every Z because transform never depends on the type.
        return (Transformation<Z, Z>) IDENTITY;
    }

    @Nullable
    @Override
    public Resource<Z> transform(@NonNull Resource<Z> resource, @NonNull Options options) {
        return resource;
    }
}
