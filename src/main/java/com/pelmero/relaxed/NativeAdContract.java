package com.pelmero.relaxed;

/**
 * A feed ad its SDK renders into a ready view.
 */
public interface NativeAdContract extends ViewAd {
}
