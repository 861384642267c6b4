package com.pelmero.relaxed;

import android.content.Context;
import android.support.annotation.Nullable;

public interface ResultCallback {
    void onLoaded(@Nullable Context context, @Nullable Composition result, @Nullable DataSource dataSource,
                  @Nullable LoadResult loadResult,@Nullable String error,int code);
}
