package com.pelmero.relaxed;

/**
 * The app-wide on/off state; a screen switches it off while it is in use.
 */
public class AppStateManager {
    private static final AppStateManager instance = new AppStateManager();

    /**
     * Starts true and holds whatever was last set; screens are not counted.
     */
    public boolean enabled = true;

    public static AppStateManager getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
