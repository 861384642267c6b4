package com.pelmero.relaxed;

/**
 * A page that hears when the ad of its presenter has loaded.
 */
public interface AdLoadListener {
    /**
     * Gets the placement id the presenter's ad was loaded for.
     */
    void onAdLoad(String placementId);
}
