package com.pelmero.relaxed;

/**
 * Makes the unlock video of a material list by its tag (e.g. "emoji"), on the unlock strategy 1024.
 */
public class FeatureStatsFactory {
    public static final long UNLOCK_STRATEGY = 1024L;

    public static final FeatureStatsFactory INSTANCE = new FeatureStatsFactory();

    public static FeatureStatsFactory getInstance() {
        return INSTANCE;
    }

    public FeatureStatsCollector create(String tag) {
        return new FeatureStatsCollector(null, UNLOCK_STRATEGY, "unlock", tag);
    }
}
