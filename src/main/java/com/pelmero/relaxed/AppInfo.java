package com.pelmero.relaxed;

import android.os.Build;

import java.util.Locale;

/**
 * State of the running app that the splash sets up: the privacy flag, whether our wallpaper was
 * set, the navigation bar height, and the channel this build is published under.
 */
public class AppInfo {

    private static final AppInfo instance = new AppInfo();

    public boolean privacyFlag;
    public boolean wallpaperEnabled;
    public int navBarHeight;
    /**
     * The profile is fixed to this build's channel when the instance is made.
     */
    public final Profile profile = new Profile(Profile.CHANNEL_ID);

    public static AppInfo getInstance() {
        return instance;
    }

    public void setPrivacyFlag(boolean privacyFlag) {
        this.privacyFlag = privacyFlag;
    }

    public void setWallpaperEnabled(boolean wallpaperEnabled) {
        this.wallpaperEnabled = wallpaperEnabled;
    }

    public void setNavBarHeight(int navBarHeight) {
        this.navBarHeight = navBarHeight;
    }

    public Profile getProfile() {
        return profile;
    }

    /**
     * The wallpaper guide is blocked on a device brand whose switch in config 139 is off. Without
     * the config nothing is blocked.
     */
    public static boolean isWallpaperBlocked() {
        FeatureConfigProvider.AppSettings settings = (FeatureConfigProvider.AppSettings)
                BroadcastRegistry.getInstance().getService(139, FeatureConfigProvider.class);
        if (settings == null) {
            return false;
        }
        // String.valueOf covers a null manufacturer; Locale.ROOT keeps the lowercasing apart from
        // the device language.
        String brand = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        // Brands match by substring and the first match wins; a brand on none of the lists is
        // never blocked.
        if (brand.contains("huawei") || brand.contains("honor")) {
            return !settings.isWallpaperSwitchHuawei();
        }
        if (brand.contains("xiaomi") || brand.contains("redmi")) {
            return !settings.isWallpaperSwitchMi();
        }
        if (brand.contains("oppo")) {
            return !settings.isWallpaperSwitchOppoFlag();
        }
        if (brand.contains("vivo")) {
            return !settings.wallpaperSwitchVivo;
        }
        return false;
    }

    public static class Profile {
        /** The channel of this build; the splash config is kept under it. */
        public static final int CHANNEL_ID = 1001;

        public final int channelId;

        public Profile(int channelId) {
            this.channelId = channelId;
        }

        public int getChannelId() {
            return channelId;
        }
    }
}
