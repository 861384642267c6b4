package com.pelmero.relaxed;

/**
 * Makes the unlock video of a page by its tag (e.g. "emoji", "unlockTemplatead"), on the unlock
 * strategy 1024: the reward presenter, whose task runs only once the ad has come.
 */
public class FeatureStatsFactory {
    public static final long UNLOCK_STRATEGY = 1024L;

    public static final FeatureStatsFactory INSTANCE = new FeatureStatsFactory();

    public static FeatureStatsFactory getInstance() {
        return INSTANCE;
    }

    public UnlockAdHelper create(String tag) {
        // A new helper on every call, so nothing is shared between pages with the same tag.
        return new UnlockAdHelper(null, UNLOCK_STRATEGY, "unlock", tag);
    }
}
