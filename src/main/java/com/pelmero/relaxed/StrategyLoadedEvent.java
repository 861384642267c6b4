package com.pelmero.relaxed;

/**
 * Posted when an ad strategy has been loaded, under the key it was requested with.
 */
public class StrategyLoadedEvent {
    public final String key;
    public final AdStrategy.Config strategy;

    public StrategyLoadedEvent(String key, AdStrategy.Config strategy) {
        this.key = key;
        this.strategy = strategy;
    }

    public String getKey() {
        return key;
    }

    public AdStrategy.Config getStrategy() {
        return strategy;
    }
}
