package com.pelmero.relaxed;

import android.support.annotation.NonNull;

/**
 * A loaded resource handed out through get.
 */
public interface Resource<T> {

    @NonNull
    T get();
}
