package com.pelmero.relaxed;

import android.view.ViewGroup;

/**
 * A page that holds a page ad (settings, the emoji editor's banner): the container the ad is put
 * in.
 */
public interface BannerAdView {
    /**
     * The page ad is placed in this container.
     */
    ViewGroup getAdContainerView();
}
