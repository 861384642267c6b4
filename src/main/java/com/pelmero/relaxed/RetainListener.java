package com.pelmero.relaxed;

/**
 * A retain dialog that shows an ad: told when to put the loaded ad view into its container, to
 * reset, and whether the ad came.
 */
public interface RetainListener {
    void addRetainAdView2Container();

    void reset();

    void onReceiveAdFail();

    void onReceiveAdSucc();
}
