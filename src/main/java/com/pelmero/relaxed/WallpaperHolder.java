package com.pelmero.relaxed;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

/**
 * What the live wallpaper guide needs to lay itself out (layout type, nav bar height, screen
 * insets, whether to skip its delay), and whether the app's own live wallpaper is the current one.
 */
public class WallpaperHolder {
    public static WallpaperHolder instance;

    public int layoutType;
    public boolean skipDelay;
    public int navBarHeight;
    public ScreenInsets screenInsets;
    /** The video the running wallpaper played before a new one was chosen; null once it switched. */
    public String currentPath;

    /**
     * Synchronized so two first callers can't create two instances.
     */
    public static synchronized WallpaperHolder getInstance() {
        if (instance == null) {
            instance = new WallpaperHolder();
        }
        return instance;
    }

    /**
     * True when the live wallpaper set on the device is one of this app's; false when the system's
     * wallpaper service can't be reached (e.g. a host whose WallpaperManager fails to load).
     */
    public static boolean isWallpaperSet(Context context) {
        try {
            WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            // A static wallpaper gives null info, which counts as not set. Only a service from
            // this package matches.
            return info != null && context.getPackageName().equals(info.getPackageName());
        } catch (RuntimeException | LinkageError e) {
            return false;
        }
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setSkipDelay(boolean skipDelay) {
        this.skipDelay = skipDelay;
    }

    public void setNavBarHeight(int navBarHeight) {
        this.navBarHeight = navBarHeight;
    }

    public void setScreenInsets(ScreenInsets screenInsets) {
        this.screenInsets = screenInsets;
    }

    /**
     * How many times the wallpaper guide has been shown in all.
     */
    public int getShowTotal() {
        // Read from preferences on every call. This class keeps no count of its own.
        return AppPrefs.getWallpaperGuideShowTimes();
    }

    /**
     * The chooser's preview plays the video the wallpaper will loop.
     */
    public String getPreviewPath() {
        // Always the same value as getWallpaperPath, read from preferences each time.
        return getWallpaperPath();
    }

    /**
     * The video the live wallpaper loops, as stored under "wallpaper_video_path".
     */
    public String getWallpaperPath() {
        return AppPrefs.getWallpaperVideoPath();
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }
}
