/*
 * Plays a looping, muted video file as a live wallpaper and shows a toast guide while the system
 * chooser is open. The system gets a WallpaperEngine from onCreateEngine. When the engine's
 * surface appears, it reads a path from the WallpaperHolder singleton: the preview path in
 * preview, otherwise the wallpaper path. It then prepares a MediaPlayer on that surface.
 * Visibility changes start or pause the player, and each start on the home screen also arms a
 * three-second check that swaps in the holder's set wallpaper when the current path differs, then
 * makes sure the video plays.
 */
package com.components;

import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.BackgroundSchedulers;
import com.pelmero.relaxed.CancellableTask;
import com.pelmero.relaxed.Consumer;
import com.pelmero.relaxed.LogUtil;
import com.pelmero.relaxed.MainSchedulers;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.RxChainBuilder;
import com.pelmero.relaxed.WallpaperHolder;
import com.zentetec.common.utils.thread.ThreadPool;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class VideoWallpaperService extends WallpaperService {
    /** Time the chooser takes to open before the guide shows, unless the holder skips it. */
    public static final long GUIDE_DELAY = 1000L;
    /** The guide shows again when its first (long) toast has gone. */
    public static final long GUIDE_REPEAT_DELAY = 3500L;

    /**
     * Shows the guide over the system's live wallpaper chooser: a toast above the navigation bar
     * telling the user to set the wallpaper, counted in WallpaperHolder.getShowTotal().
     */
    public static void showGuide() {
        // Runs on the UI thread at once when the holder's skipDelay is set, otherwise after
        // GUIDE_DELAY.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                WallpaperHolder holder = WallpaperHolder.getInstance();
                Toast toast = Toast.makeText(AppContext.getContext(), R.string.wallpaper_guide, Toast.LENGTH_LONG);
                // The toast sits 48 dp above the navigation bar: with a density of 2.0 and
                // navBarHeight of 96 px, the y offset is 96 + 96 = 192 px.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, holder.navBarHeight + (int) (48 * AppContext.getContext().getResources().getDisplayMetrics().density));
                toast.show();
                VdsAgent.showToast(toast);
                // Saves the holder's show total plus one as the guide's shown count.
                AppPrefs.setWallpaperGuideShowTimes(holder.getShowTotal() + 1);
            }
        }, WallpaperHolder.getInstance().skipDelay ? 0 : GUIDE_DELAY);
    }

    /**
     * Shows the guide once more after the first one, while the chooser is still open.
     */
    public static void scheduleGuide() {
        // The repeat waits GUIDE_REPEAT_DELAY and showGuide then adds its own delay, so the second
        // toast comes 3500 ms later with skipDelay and 4500 ms without it.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        }, GUIDE_REPEAT_DELAY);
    }

    @Override
    public Engine onCreateEngine() {
        // Each engine the system asks for gets its own player and pending check; engines share
        // only the WallpaperHolder paths.
        return new WallpaperEngine();
    }

    public class WallpaperEngine extends Engine {
        /**
         * Null until a surface is created for an existing file, and null again after the check
         * releases it without a replacement.
         */
        public MediaPlayer mediaPlayer;
        /**
         * Set only by the check, to the wallpaper path it swapped in.
         */
        public String videoPath;
        /**
         * Handle of the pending three-second check from scheduleCheck; cancelCheck disposes it.
         */
        public CancellableTask disposable;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // 设置是否可接收触摸事件
            setTouchEventsEnabled(true);

            LogUtil.log("test", "=====> onCreate: preview :" + isPreview());
        }

        @Override
        public void onDestroy() {
            // The pending check is cancelled before the player is released, so its callback cannot
            // reach a released player.
            cancelCheck();
            if (mediaPlayer != null) {
                // Stops the player only if it is playing, then releases it in either case to free
                // its resources.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            super.onDestroy();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            String videoPath;
            // A preview engine shows the video being chosen, while the installed wallpaper shows
            // the saved one.
            if (isPreview()) {
                videoPath = WallpaperHolder.getInstance().getPreviewPath();
            } else {
                videoPath = WallpaperHolder.getInstance().getWallpaperPath();
            }
            // An empty path or a missing file leaves the engine without a player, so later
            // visibility changes do nothing.
            if (TextUtils.isEmpty(videoPath)) {
                return;
            }
            File videoFile = new File(videoPath);
            if (!videoFile.exists()) {
                return;
            }
            preparePlayer(holder, videoFile);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            LogUtil.log("test", "=====> preview: " + isPreview() + ", visible: " + visible);
            if (visible) {
                if (mediaPlayer != null) {
                    // The player is started only when it exists and is idle, and only then is the
                    // check armed.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        scheduleCheck();
                    }
                }
            } else {
                // The pending check would start the player again; showing it again reschedules it.
                cancelCheck();
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
            }
        }

        public final void cancelCheck() {
            if (disposable != null) {
                // Skips a handle that is already disposed; the field keeps its reference either
                // way.
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }

        public final void preparePlayer(SurfaceHolder holder, File videoFile) {
            // A surface created again replaces the player, so the old one is released first.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.fromFile(videoFile));
            // create answers null for a file the player can't open: nothing plays then.
            if (mediaPlayer == null) {
                return;
            }
            // Frames go to the wallpaper surface; the player stays prepared but is not started
            // until the engine turns visible.
            mediaPlayer.setSurface(holder.getSurface());
            mediaPlayer.setLooping(true);
            // Zero left and right volume keeps the wallpaper silent.
            mediaPlayer.setVolume(0, 0);
        }

        public final void scheduleCheck() {
            // Preview engines never run the check, so only the installed wallpaper follows later
            // path changes.
            if (isPreview()) {
                return;
            }
            // Cancels any earlier timer so at most one check is pending per engine.
            cancelCheck();
            // Fires once after 3000 ms; the timer runs on the io scheduler and the callback runs
            // on the main thread, where the player is used.
            disposable = RxChainBuilder.timer(3000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(BackgroundSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (isPreview()) {
                                return;
                            }
                            String videoPath = WallpaperHolder.getInstance().getWallpaperPath();
                            String curPath = WallpaperHolder.getInstance().getCurrentPath();
                            LogUtil.log("test", "====> check: cur: " + curPath + ", set: " + videoPath);
                            // An empty current path means nothing is waiting to be swapped, so the
                            // callback only makes sure the video plays.
                            if (!TextUtils.isEmpty(curPath)) {
                                // For example, with current path a.mp4 and set path b.mp4, the old
                                // player is released and b.mp4 is prepared on the engine's
                                // surface.
                                if (!TextUtils.equals(curPath, videoPath)) {
                                    if (mediaPlayer != null) {
                                        if (mediaPlayer.isPlaying()) {
                                            mediaPlayer.stop();
                                        }
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                    }
                                    File videoFile = new File(videoPath);
                                    // If the set file is gone, the engine is left with no player
                                    // until its surface is created again.
                                    if (!videoFile.exists()) {
                                        return;
                                    }
                                    WallpaperEngine.this.videoPath = videoPath;
                                    // Clearing the current path makes later checks skip the swap
                                    // until the holder sets it again.
                                    WallpaperHolder.getInstance().setCurrentPath(null);
                                    preparePlayer(getSurfaceHolder(), videoFile);
                                }
                            }
                            if (mediaPlayer != null) {
                                if (!mediaPlayer.isPlaying()) {
                                    mediaPlayer.start();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failing timer only drops its handle; the player keeps its current
                            // state.
                            cancelCheck();
                        }
                    });
        }
    }
}
