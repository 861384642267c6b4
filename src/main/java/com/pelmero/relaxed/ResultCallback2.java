package com.pelmero.relaxed;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface ResultCallback2<T> {
    @KeepForSdk
    void onResult(AsyncResult<T> asyncResult);
}
