package com.pelmero.relaxed;

/**
 * Makes the ads a page asks for by its tag. The full-screen ad is a reward-style video (strategy
 * 1024, like the unlock video); the scene ad is a native ad placed on the page.
 */
public class AdPresenterFactory {
    public static final long FULL_SCREEN_STRATEGY = 1024L;
    /**
     * Same value as AdSources.TYPE_NATIVE.
     */
    public static final int SCENE_AD_TYPE = 102;
    public static final long SCENE_STRATEGY = 2048L;

    public static final AdPresenterFactory INSTANCE = new AdPresenterFactory();

    public static AdPresenterFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Not tied to a lifecycle; the page destroys it with its other presenters.
     */
    public InterstitialAdPresenter createFullScreenAd(String tag) {
        return new InterstitialAdPresenter(null, FULL_SCREEN_STRATEGY, "fullScreen", tag);
    }

    /**
     * A new controller per call. AdComponentManager builds the same controller with "splash" in
     * place of "scene".
     */
    public AdSceneController createSceneAd(String tag) {
        return new AdSceneController(SCENE_AD_TYPE, SCENE_STRATEGY, "scene", tag, tag);
    }
}
