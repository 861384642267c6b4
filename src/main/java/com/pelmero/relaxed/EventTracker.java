package com.pelmero.relaxed;

import android.content.Context;

/**
 * Utility class for event tracking.
 *
 */
public class EventTracker {

    /**
     * Get the singleton instance object.
     * @return The singleton instance object.
     */
    public static EventTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The nested holder creates the instance on first access. Class initialization makes that
     * thread-safe without locking.
     */
    public static class InstanceHolder {

        public static EventTracker instance = new EventTracker();

        public static EventTracker getInstance() {
            return InstanceHolder.instance;
        }

    }

    public boolean enabled;

    /**
     * Track an event.
     * @param context :The context.
     * @param category :The event category.
     * @param event :The event name.
     */
    public void track(Context context, String category, String event) {
        // Does not consult enabled, so callers that respect the flag must check isEnabled
        // themselves.
        this.onTrack(context, category, event);
    }

    /**
     * @return Whether tracking is enabled.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Final, so subclasses cannot alter what track does.
     */
    public final void onTrack(Context context, String category, String event) {
    }

}
