/*
 * Tests the splash's live-wallpaper step and the engine of VideoWallpaperService. The splash test
 * agrees to the privacy terms, initialises the app and switches on the splash ad flag and the
 * wallpaper label. It then checks the chooser intent, the offer counter, the guide toast and its
 * show count, the manifest entry, and that the splash moves on to MainActivity after the chooser
 * answers. The engine tests route RxJava's computation scheduler to a TestScheduler, so the
 * 3-second check fires only when the test advances it, and route IO to trampoline, so IO work runs
 * inline. attach gives each engine the preview flag it reads, and tearDown resets the static ad
 * flag and the Rx hooks so they don't carry over into other tests.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.pelmero.relaxed.AdConfig;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.BroadcastRegistry;
import com.pelmero.relaxed.FeatureConfigProvider;
import com.pelmero.relaxed.MyApplication;
import com.pelmero.relaxed.PrefsHelper;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.WallpaperHolder;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The live wallpaper: the splash offers it in the system chooser with the guide over it and goes
 * on to the main page after the chooser; the engine loops the chosen video muted and switches to
 * a newly chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    /**
     * Holds the video files and is emptied after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only the splash test sets it; tearDown skips it when it is null or already destroyed.
     */
    private ActivityController<SplashActivity> splashController;

    @After
    public void tearDown() {
        AdConfig.splashAdEnabled = false;
        RxJavaPlugins.reset();
        if (splashController != null && !splashController.get().isDestroyed()) {
            splashController.pause().stop().destroy();
        }
        // Drains anything that the destroy posted.
        runFor(1);
    }

    @Test
    public void splashOffersTheLiveWallpaperWithItsGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.setAgreePrivacyAgreement("Agree");
        AppPrefs.clearNewFlash();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ((MyApplication) app).initApp();
        // a splash ad kind paired with its wallpaper flag turns the wallpaper step on
        AdConfig.splashAdEnabled = true;
        ((FeatureConfigProvider.AppSettings) BroadcastRegistry.getInstance()
                .getService(139, FeatureConfigProvider.class)).wallpaperLabel = true;

        splashController = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = splashController.get();
        // Ten seconds of looper time for the splash to reach its wallpaper step.
        runFor(10);

        // The chooser is started for a result, so the splash gets its answer through receiveResult
        // below.
        Intent chooser = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        ComponentName wallpaper = chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(VideoWallpaperService.class.getName(), wallpaper.getClassName());
        // One offer has been counted.
        assertEquals(1, AppPrefs.getWallpaperTimes());
        // the guide shows over the chooser, and once more after its first toast
        assertEquals(app.getString(R.string.wallpaper_guide), ShadowToast.getTextOfLatestToast());
        assertEquals(2, WallpaperHolder.getInstance().getShowTotal());

        // the manifest declares it as this app's live wallpaper, with its wallpaper xml
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(wallpaper), PackageManager.GET_META_DATA);
        assertEquals(1, services.size());
        WallpaperInfo info = new WallpaperInfo(app, services.get(0));
        assertEquals(wallpaper, info.getComponent());
        assertFalse(WallpaperHolder.isWallpaperSet(app));

        // Answers the chooser with RESULT_OK; one second of looper time then lets the splash
        // react.
        shadowOf(splash).receiveResult(chooser, Activity.RESULT_OK, null);
        runFor(1);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash goes on to the main page", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void engineLoopsTheChosenVideoMutedAndSwitchesToANewOne() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        File first = video("first.mp4");
        File second = video("second.mp4");
        // The engine reads the video to play from this preference.
        PrefsHelper.getInstance().put("wallpaper_video_path", first.getPath());

        VideoWallpaperService service = Robolectric.setupService(VideoWallpaperService.class);
        // Cast so the test can reach the engine's mediaPlayer field.
        VideoWallpaperService.WallpaperEngine engine = (VideoWallpaperService.WallpaperEngine) service.onCreateEngine();
        // Attached as a non-preview engine before any callback runs.
        attach(engine, false);
        // Creating the surface builds the player for the path in the preference.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        MediaPlayer player = engine.mediaPlayer;
        assertNotNull(player);
        assertTrue(player.isLooping());
        // Both volumes at 0 mean the video plays muted.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(player).getRightVolume(), 0f);

        engine.onVisibilityChanged(true);
        assertTrue(player.isPlaying());
        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());

        // a new video is chosen while the old one runs: the 3 s check rebuilds the player
        engine.onVisibilityChanged(true);
        // The preference now names the second video while the holder still records the first as
        // current.
        PrefsHelper.getInstance().put("wallpaper_video_path", second.getPath());
        WallpaperHolder.getInstance().setCurrentPath(first.getPath());
        // The 3 s check fires only when the test clock moves, and runFor(0) runs whatever the
        // check posted to the main looper.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        runFor(0);
        // The player was rebuilt, it plays because the engine is visible, and the holder's current
        // path has been cleared.
        assertNotSame(player, engine.mediaPlayer);
        assertTrue(engine.mediaPlayer.isPlaying());
        assertNull(WallpaperHolder.getInstance().getCurrentPath());

        // Releases the player.
        engine.onDestroy();
    }

    @Test
    public void hiddenOrRebuiltEngineLeavesNoPlayerRunning() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        PrefsHelper.getInstance().put("wallpaper_video_path", video("clip.mp4").getPath());
        VideoWallpaperService service = Robolectric.setupService(VideoWallpaperService.class);
        VideoWallpaperService.WallpaperEngine engine = (VideoWallpaperService.WallpaperEngine) service.onCreateEngine();
        attach(engine, false);
        engine.onSurfaceCreated(engine.getSurfaceHolder());

        // hidden again before the 3 s check: the check doesn't start the player
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        runFor(0);
        assertFalse(engine.mediaPlayer.isPlaying());

        // a second surface for the same engine releases the first player
        MediaPlayer first = engine.mediaPlayer;
        // A second onSurfaceCreated must replace the player, and the old one must be released.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertNotSame(first, engine.mediaPlayer);
        // ShadowMediaPlayer reports END once a player has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        engine.onDestroy();
    }

    @Test
    public void engineWithoutAVideoPlaysNothing() throws Exception {
        // No scheduler hooks are set up, because the engine is never expected to build a player.
        VideoWallpaperService service = Robolectric.setupService(VideoWallpaperService.class);
        VideoWallpaperService.WallpaperEngine engine = (VideoWallpaperService.WallpaperEngine) service.onCreateEngine();
        attach(engine, true);
        // The path names a file that is never created.
        PrefsHelper.getInstance().put("wallpaper_video_path", new File(folder.getRoot(), "gone.mp4").getPath());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // No player exists even after the engine becomes visible.
        assertNull(engine.mediaPlayer);
    }

    private File video(String name) throws Exception {
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // it; this registers a 10000 ms clip with no preparation delay.
        File file = folder.newFile(name);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        return file;
    }

    /**
     * The system attaches an engine to its wallpaper connection; here only the preview flag the
     * engine reads is set up on a bare connection object.
     */
    private static void attach(WallpaperService.Engine engine, boolean preview) throws Exception {
        // The engine wrapper is a hidden nested class, so it is looked up by name.
        Class<?> wrapperClass = Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper", true,
                WallpaperService.class.getClassLoader());
        // Unsafe.allocateInstance creates the wrapper without running any constructor, so only the
        // fields set below hold values.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperClass);
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
        // Engine.isPreview() reads mIsPreview through this field.
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
    }

    /**
     * Advances the looper clock by the given seconds, running every task that falls due, then
     * drains what is due now; runFor(0) only drains.
     */
    private static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
