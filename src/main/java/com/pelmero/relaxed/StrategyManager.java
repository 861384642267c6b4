/*
 * Holds one process-wide list of strategy listeners, each reporting its ad type. register skips
 * null and already listed listeners, and unregister removes one.
 */
package com.pelmero.relaxed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the ad scenes that listen for changes to the strategies of their ad type.
 */
public class StrategyManager {

    public interface StrategyListener {
        int getAdType();

        void onStrategyChanged();
    }

    public static final StrategyManager INSTANCE = new StrategyManager();

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Copy-on-write, so the list can be iterated while other threads register or unregister.
     */
    public final List<StrategyListener> listeners = new CopyOnWriteArrayList<>();

    public void register(StrategyListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(StrategyListener listener) {
        listeners.remove(listener);
    }
}
