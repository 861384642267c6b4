package com.pelmero.relaxed;

/**
 * Makes the native ad of a page by its scene name (e.g. "setPagead").
 */
public class PageAdManager {
    public static final PageAdManager INSTANCE = new PageAdManager();

    public static PageAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call builds a new presenter with its own scene controller, and nothing here keeps it.
     */
    public PageAdPresenter create(String scene) {
        return new PageAdPresenter(new AdSceneController(AdPresenterFactory.SCENE_AD_TYPE,
                AdPresenterFactory.SCENE_STRATEGY, "page", scene, scene));
    }
}
