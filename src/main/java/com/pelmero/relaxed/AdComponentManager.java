package com.pelmero.relaxed;

/**
 * Makes the ad of an own splash page by its scene name (e.g. "switch"): a page ad of the scene
 * strategy.
 */
public class AdComponentManager {
    public static final AdComponentManager INSTANCE = new AdComponentManager();

    public static AdComponentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each call builds a new component. Nothing is cached per scene, and the scene name is passed
     * twice.
     */
    public AdComponent create(String scene) {
        return new AdComponent(new AdSceneController(AdPresenterFactory.SCENE_AD_TYPE,
                AdPresenterFactory.SCENE_STRATEGY, "splash", scene, scene));
    }
}
