package com.pelmero.relaxed;

/**
 * The folder the emotion materials are fetched into (see EmotionEditActivity.fetchResource).
 */
public class EmotionCache {
    /**
     * The leading dot hides the folder from file listings that skip dot-names.
     */
    public static final String DIR = ".emotion";

    public static void init() {
        AppDirs.getDir(AppContext.getContext(), DIR, false);
    }
}
