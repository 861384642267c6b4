package com.pelmero.relaxed;

import android.app.Activity;

/**
 * The wallpaper step of the splash for one activity: whether the app's live wallpaper is active.
 */
public class PopupManager {
    public final Activity activity;

    public PopupManager(Activity activity) {
        this.activity = activity;
    }

    public static PopupManager create(Activity activity) {
        return new PopupManager(activity);
    }

    public boolean isActive() {
        // Asks on every call, so a wallpaper set or cleared in the meantime is seen.
        return WallpaperHolder.isWallpaperSet(activity);
    }
}
