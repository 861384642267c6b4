package com.pelmero.relaxed;

/**
 * The GDT ad SDK's set-up: its app id, set once from the application. Its ads load only once the
 * id is there.
 */
public class AdSdkConfig {
    public static final AdSdkConfig INSTANCE = new AdSdkConfig();

    public static AdSdkConfig getInstance() {
        return INSTANCE;
    }

    public String appId;

    /**
     * There is no enabled flag, unlike AdConfigManager. A later call replaces the id.
     */
    public void init(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
