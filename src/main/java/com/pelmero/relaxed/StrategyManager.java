package com.pelmero.relaxed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the ad scenes when the strategies of their ad type change.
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

    public final List<StrategyListener> listeners = new CopyOnWriteArrayList<>();

    public void register(StrategyListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(StrategyListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called by the strategy cache when the strategies of an ad type were replaced.
     */
    public void notifyStrategyChanged(int adType) {
        for (StrategyListener listener : listeners) {
            if (listener.getAdType() == adType) {
                listener.onStrategyChanged();
            }
        }
    }
}
