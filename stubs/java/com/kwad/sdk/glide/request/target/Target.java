// Plain stand-in of the ad SDK's shaded copy of Glide's Target (where a load goes).
package com.kwad.sdk.glide.request.target;

/**
 * Empty here, unlike Glide's Target, which declares load and size callbacks.
 */
public interface Target<R> {
}
