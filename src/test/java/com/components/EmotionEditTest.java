/*
 * Drives EmotionEditActivity under Robolectric with native graphics. Each editor test writes a
 * solid green 120x120 face into the cache, opens the activity on a template index through
 * openOnFace, and polls until the face layer and template layers are in place. Save tests click
 * apply, wait for the "share" fragment, then read the newest file of that type in the image dir
 * and check that the face colour sits at the template's centre. Two tests call CropOverlay
 * resizing directly with no activity, and one runs the Downloader against a missing file. All
 * waiting goes through idle(), which advances the paused main looper by 20 ms and then sleeps 10
 * ms so background threads can move on.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.AppDirs;
import com.pelmero.relaxed.BitmapUtils;
import com.pelmero.relaxed.CropConfig;
import com.pelmero.relaxed.CropOverlay;
import com.pelmero.relaxed.DownloadBean;
import com.pelmero.relaxed.DownloadCallback;
import com.pelmero.relaxed.Downloader;
import com.pelmero.relaxed.EmotionDataManager;
import com.pelmero.relaxed.ExternalStorage;
import com.pelmero.relaxed.GifPlayer;
import com.pelmero.relaxed.ItemClickHelper;
import com.pelmero.relaxed.PrefsHelper;
import com.pelmero.relaxed.bean.EmotionBean;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * The emoji editor on a user's photo: the face is put into a template fetched from the shipped
 * files, saved as an animated GIF (dynamic template) or a JPG (static one) and shared; a locked
 * template is masked; a failed save or download is reported or left to retry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmotionEditTest {
    /**
     * assertClose lets each channel differ from this colour by up to 23, so JPG compression or a
     * reduced GIF palette still count as the face.
     */
    private static final int FACE = Color.rgb(30, 180, 60);
    /**
     * Set by openOnFace. close() destroys it after each test, so a test that destroys it itself
     * must set it to null.
     */
    private ActivityController<EmotionEditActivity> controller;

    /**
     * Paused, the Choreographer only runs a frame when the looper clock passes its 16 ms delay, so
     * a never-ending animation moves on only as idle() advances time.
     */
    @Before
    public void framesOnlyWhenTimePasses() {
        // the lock mask's button pulses for ever: frames run as the test lets time pass
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void close() {
        // Null when the test never opened the activity or already destroyed it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void dynamicTemplateIsSavedAsAGifWithTheFaceInEveryFrame() throws Exception {
        // Granted before opening, so the apply click can write the GIF to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EmotionEditActivity activity = openOnFace(0);
        // Index 0 gives a type-1 template, and hasGifBean confirms that a GIF layer was added,
        // which makes the save produce a GIF.
        assertEquals(1, activity.selectedEmotion.getEmotType());
        assertTrue(activity.mFreeStyleLayout.hasGifBean());

        activity.findViewById(R.id.btn_apply).performClick();
        // The share fragment appears only after the save has finished, so once it is found the
        // file is complete.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        // Takes the most recently modified GIF, so files left behind by earlier tests are ignored.
        File gif = newest(".gif");
        GifPlayer frames = new GifPlayer(gif.getPath());
        assertEquals(12, frames.getFrameCount());
        Bitmap first = frames.getFrameAt(0);
        // The sample point is the horizontal middle and the template's centerY fraction of the
        // height; for example, a 240-pixel-high frame with centerY 0.4 is sampled at row 96.
        int cx = first.getWidth() / 2;
        int cy = (int) (first.getHeight() * activity.selectedEmotion.getCenterY());
        boolean moving = false;
        // Every one of the 12 frames must carry the face at that point, and at least one must
        // differ from frame 0.
        for (int i = 0; i < 12; i++) {
            Bitmap frame = frames.frames[i];
            assertClose(FACE, frame.getPixel(cx, cy));
            moving |= !frame.sameAs(first);
        }
        assertTrue("the template's animation plays in the GIF", moving);
    }

    @Test
    public void staticTemplateIsSavedAsAJpgWithTheFace() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An index equal to the size of list 1 is expected to land on the first static template of
        // list 0, which the type-2 assertion checks.
        int firstStatic = EmotionDataManager.getInstance().getEmotions(1).size();
        EmotionEditActivity activity = openOnFace(firstStatic);
        assertEquals(2, activity.selectedEmotion.getEmotType());
        // With no GIF layer, the save writes a JPG instead.
        assertFalse(activity.mFreeStyleLayout.hasGifBean());

        activity.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        Bitmap jpg = BitmapFactory.decodeFile(newest(".jpg").getPath());
        assertClose(FACE, jpg.getPixel(jpg.getWidth() / 2, (int) (jpg.getHeight() * activity.selectedEmotion.getCenterY())));
    }

    @Test
    public void anIndexPastTheTemplatesOpensTheFirst() {
        // 99 is past the end of the list; openOnFace applies the same fallback to index 0 when it
        // picks which layers to wait for.
        EmotionEditActivity activity = openOnFace(99);
        assertEquals(EmotionDataManager.getInstance().getEmotions(0).get(0), activity.selectedEmotion);
    }

    @Test
    public void aTurnedLayersEdgesMoveAsAnUprightOnesAndKeepTheirHeight() {
        for (int edge = 0; edge < 4; edge++) {
            RectF upright = resized(0, edge, 10), turned = resized(30, edge, 10);
            assertEquals(upright.width(), turned.width(), 0.5f);
            assertEquals(upright.height(), turned.height(), 0.5f);
        }
        // the bottom edge dragged onto the top one leaves the layer as it was
        assertEquals(100, resized(0, 3, -100).height(), 0.5f);
    }

    @Test
    public void aLayerWhoseFirstScaleIsRefusedShowsItsUnscaledBox() {
        // a tenth of the 200 dp wide layer is narrower than a layer may be, so the scale is refused
        CropOverlay layer = new CropOverlay(new RectF(0, 0, 1000, 1000), 0.1f,
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), new CropConfig(0.5f, 0.5f, 0, 100));
        // Even with its first scale refused, the layer must keep a non-empty box, and both the
        // drawn box and its right handle must match that box.
        assertFalse(layer.cropRect.isEmpty());
        assertEquals(layer.cropRect, layer.getDisplayRect());
        assertEquals(layer.cropRect.right, layer.getRightHandle().centerX(), 0.5f);
    }

    @Test
    public void lockedTemplateIsMasked() {
        // openOnFace waits for one layer only here, because a locked template gets no template
        // layer beside the face.
        int locked = indexOfVip();
        EmotionEditActivity activity = openOnFace(locked);
        assertTrue(EmotionDataManager.getInstance().isUnlockRequired(activity.selectedEmotion));
        assertEquals(View.VISIBLE, activity.mLayoutMask.getVisibility());
        assertEquals(View.GONE, activity.mIvApply.getVisibility());
    }

    @Test
    public void unwritableStorageIsReported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EmotionEditActivity activity = openOnFace(0);
        // A plain file is written first, so the "Camera" directory below it cannot be created,
        // because one of its parents is a file, and the save fails.
        File blocker = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blocker");
        BitmapUtils.saveBitmapToFile(blocker.getPath(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        PrefsHelper.getInstance().put("PHOTO_SAVE_LOCATION", new File(blocker, "Camera").getPath());

        activity.findViewById(R.id.btn_apply).performClick();
        // Any toast ends the wait; the next line checks that it is the save-failure text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("存储失败，请重试", ShadowToast.getTextOfLatestToast());
        // After the failure, the loading view must be hidden again.
        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
    }

    @Test
    public void failedDownloadLeavesNothingBehind() {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.gif");
        DownloadBean bean = new DownloadBean();
        bean.setUrl(EmotionDataManager.materialHost + "missing.gif");
        bean.setLocalPath(target.getPath());
        // An array, so the anonymous callback can change the flag.
        boolean[] loaded = {false};
        Downloader.getInstance().download(bean, new DownloadCallback<DownloadBean>() {
            @Override
            public void onProgress(long max, long cur) {
            }

            @Override
            public void onLoaded(DownloadBean b) {
                loaded[0] = true;
            }
        });
        // 30 rounds give 600 ms of looper time and at least 300 ms of real time for the failing
        // download to finish.
        for (int i = 0; i < 30; i++) {
            idle();
        }
        assertFalse(loaded[0]);
        // Neither the target file nor its ".part" temporary may be left behind.
        assertFalse(target.exists());
        assertFalse(new File(target.getPath() + ".part").exists());
    }

    @Test
    public void leavingWhileAnotherTemplateDownloadsHandsItNothing() throws Exception {
        EmotionEditActivity activity = openOnFace(0);
        // Calls the list's click listener for position 1, as a tap on the second template would,
        // which starts its download and sets bgUrl.
        ItemClickHelper.of(activity.mRvModels).listener.onItemClick(activity.mRvModels, null, 1, 0);
        String[] parts = activity.bgUrl.split("/");
        // The file is expected under the app's ".emotion" dir when external storage is available,
        // or else the external cache dir, named after the URL's last path segment.
        String dir = ExternalStorage.isAvailable(activity) ? AppDirs.getDir(activity, ".emotion", false)
                : activity.getExternalCacheDir().getPath();
        File frame = new File(dir, parts[parts.length - 1]);
        // The page is destroyed and the field is nulled, so close() does not destroy it a second
        // time.
        controller.pause().stop().destroy();
        controller = null;
        // the files arrive after the page is gone: nothing is handed to its unbound views
        waitFor(frame::exists);
        // Extra rounds let the callbacks that follow the file's arrival run; the test fails if any
        // of them throws against the destroyed page.
        for (int i = 0; i < 20; i++) {
            idle();
        }
    }

    /**
     * setup() runs create, start and resume with the path, index and source extras; the method
     * returns only when the face bitmap is pending and the layers are loaded.
     */
    private EmotionEditActivity openOnFace(int index) {
        Bitmap face = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        face.eraseColor(FACE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        BitmapUtils.saveBitmapToFile(file.getPath(), face);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmotionEditActivity.class)
                .putExtra("EXTRA_IMG_PATH", file.getPath())
                .putExtra("extra_index", index)
                .putExtra("EXTRA_FROM", "HomepageCard");
        controller = Robolectric.buildActivity(EmotionEditActivity.class, intent).setup();
        EmotionEditActivity activity = controller.get();
        List<EmotionBean> beans = EmotionDataManager.getInstance().getEmotions(0);
        // Same fallback as the activity's, so the lock check looks at the template that was
        // actually opened.
        EmotionBean bean = beans.get(index < beans.size() ? index : 0);
        boolean locked = EmotionDataManager.getInstance().isUnlockRequired(bean);
        // A locked template shows the face layer alone; otherwise the face and the template make
        // two layers.
        waitFor(() -> activity.pendingBitmap != null && activity.mFreeStyleLayout.getBeans().size() == (locked ? 1 : 2));
        return activity;
    }

    /**
     * The layer sits in 1000x1000 bounds at scale 1, centred at 0.5, 0.5 with the given rotation;
     * the method returns its crop box after one edge is moved.
     */
    private static RectF resized(float rotation, int edge, float distance) {
        CropOverlay layer = new CropOverlay(new RectF(0, 0, 1000, 1000), 1f,
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), new CropConfig(0.5f, 0.5f, rotation, 100));
        if (edge == 0) {
            layer.resizeLeft(distance);
        } else if (edge == 1) {
            layer.resizeTop(distance);
        } else if (edge == 2) {
            layer.resizeRight(distance);
        } else {
            layer.resizeBottom(distance);
        }
        return layer.cropRect;
    }

    /**
     * Returns the index in list 0 of the first VIP template, or fails the test if there is none.
     */
    private static int indexOfVip() {
        int i = 0;
        for (EmotionBean bean : EmotionDataManager.getInstance().getEmotions(0)) {
            if (bean.isVip()) {
                return i;
            }
            i++;
        }
        throw new AssertionError("no locked template");
    }

    /**
     * Lists the image dir's files with this extension and keeps the latest by lastModified; on a
     * tie, the first one listed wins. The file must also be non-empty.
     */
    private static File newest(String extension) {
        File[] files = new File(AppContext.getInstance().getImageDir()).listFiles((dir, name) -> name.endsWith(extension));
        assertNotNull(files);
        assertTrue(files.length > 0);
        File newest = files[0];
        for (File f : files) {
            if (f.lastModified() > newest.lastModified()) newest = f;
        }
        assertTrue(newest.length() > 0);
        return newest;
    }

    /**
     * Compares red, green and blue only, each strictly within 24. With the face (30,180,60), the
     * colour (50,170,60) passes and (54,180,60) fails.
     */
    private static void assertClose(int expected, int actual) {
        assertTrue(String.format("#%08x is not the face #%08x", actual, expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 24
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    private static void idle() {
        // idleFor runs every task on the main looper that falls due within 20 ms; the sleep gives
        // worker threads real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 800 rounds, that is 16 s of looper time and at least 8 s of real time. One extra
        // round after success lets work queued alongside the condition run before the final
        // assertion.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            idle();
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
