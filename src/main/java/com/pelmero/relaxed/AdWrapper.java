package com.pelmero.relaxed;

/**
 * An ad of one SDK placement, as the ad cache and the facade see it.
 */
public interface AdWrapper {
    String getPlacementId();

    String sdkName();

    void destroy();
}
