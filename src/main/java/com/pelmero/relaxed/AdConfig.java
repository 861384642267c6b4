package com.pelmero.relaxed;

/**
 * The app's own ad settings: the position id of the short-video content page, and which kinds of
 * outside-the-app ad (splash, home, notification, install, reward) this build serves. The kinds
 * are off until set, and every one of them pairs with its wallpaper feature flag of config 139.
 */
public class AdConfig {
    /**
     * A mutable static, so any assignment changes the position id for the whole process.
     */
    public static long positionId = 90009L;

    /**
     * All five flags start false, and no code in this class sets them.
     */
    public static boolean splashAdEnabled;
    public static boolean homeAdEnabled;
    public static boolean notifyAdEnabled;
    public static boolean installAdEnabled;
    public static boolean rewardAdEnabled;

    public static boolean isSplashAdEnabled() {
        return splashAdEnabled;
    }

    public static boolean isHomeAdEnabled() {
        return homeAdEnabled;
    }

    public static boolean isNotifyAdEnabled() {
        return notifyAdEnabled;
    }

    public static boolean isInstallAdEnabled() {
        return installAdEnabled;
    }

    public static boolean isRewardAdEnabled() {
        return rewardAdEnabled;
    }
}
