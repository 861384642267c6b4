/*
 * Callbacks of one ad loader; AdManager.RequestListener implements them and forwards each to a
 * request's extra listener. The first six carry the loader that raised them; the rest carry
 * nothing.
 */
package com.pelmero.relaxed;

/**
 * Events of one ad loader, in the order AbstractAdLoader reports them.
 */
public interface AdListener {
    void onAdRequest(AbstractAdLoader loader);

    void onAdLoaded(AbstractAdLoader loader);

    void onAdError(AbstractAdLoader loader, String error);

    void onAdImpression(AbstractAdLoader loader);

    void onAdClicked(AbstractAdLoader loader);

    void onAdClose(AbstractAdLoader loader);

    void onVideoComplete();

    void onSkippedVideo();

    void onRenderSuccess();

    void onAdDislikeSelect();

    void onDownloadStart();

    void onAdDownloadFinished();

    void onAdInstall();

    void onAdActive();

    void onAdTryPlay();
}
