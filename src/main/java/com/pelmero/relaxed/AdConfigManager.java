package com.pelmero.relaxed;

/**
 * The kwad ad SDK's set-up: its app id, set once from the application. Its ads (full-screen video,
 * splash, content page) load only while it is enabled and has the id.
 */
public class AdConfigManager {
    public static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public String appId;
    public boolean enabled;

    /**
     * Storing the id also turns the SDK on. Nothing in this class turns it off again.
     */
    public void init(String appId) {
        this.appId = appId;
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAppId() {
        return appId;
    }
}
