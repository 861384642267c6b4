package com.pelmero.relaxed;

/**
 * Whether ads may be shown in this run of the app; set once a scene finds ads switched on.
 */
public class AdDisplayState {
    public static final AdDisplayState INSTANCE = new AdDisplayState();

    public static AdDisplayState getInstance() {
        return INSTANCE;
    }

    /**
     * Starts false, so ads stay disallowed until setAllowed(true) is called.
     */
    public boolean allowed;

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }
}
