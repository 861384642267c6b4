package com.pelmero.relaxed;

/**
 * What an ad request reports back; each scene overrides the events it cares for.
 */
public abstract class SimpleAdCallback {
    /**
     * Every method is an empty default, so an event a scene does not override is dropped silently.
     */
    public void onAdLoaded(AdWrapper unit) {
    }

    public void onAdError(AdWrapper unit, String error) {
    }

    public void onRenderSuccess() {
    }

    public void onAdShow(AdWrapper unit) {
    }

    public void onAdImpression(AdWrapper unit) {
    }

    public void onAdClick(AdWrapper unit) {
    }

    public void onAdSkipped() {
    }

    public void onAdDismissed(AdWrapper unit) {
    }
}
