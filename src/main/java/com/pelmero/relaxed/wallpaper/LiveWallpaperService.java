package com.pelmero.relaxed.wallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * The app's live wallpaper, the one the splash offers in the system chooser. This issue gives it
 * its place and the guide entries the splash calls; the wallpaper's drawing and the guide over
 * the chooser come with the background issue.
 */
public class LiveWallpaperService extends WallpaperService {

    /**
     * Shows the guide over the system's live wallpaper chooser (background issue).
     */
    public static void showGuide() {
    }

    /**
     * Schedules the guide's reminder after the chooser (background issue).
     */
    public static void scheduleGuide() {
    }

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
