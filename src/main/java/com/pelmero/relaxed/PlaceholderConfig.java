/*
 * Declares an empty Callback interface and a constructor taking a key, a w and a Callback.
 */
package com.pelmero.relaxed;

import com.bytedance.sdk.component.a.w;

public final class PlaceholderConfig {
    public interface Callback {

    }

    public PlaceholderConfig(final String cacheKey, final w expiredImageRequest, final Callback callback) {

    }
}
