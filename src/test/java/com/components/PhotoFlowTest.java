/*
 * Robolectric tests, with native graphics, of how a photo reaches the scanning page. Each test
 * starts real activities in a chain: it takes the intent the previous one started and builds the
 * next activity from it. Picked photos are fed back with receiveResult. Every controller goes into
 * one list that tearDown destroys. Photos are copies of a bundled model drawable written into the
 * shared cache directory. Waiting mixes real sleeps for background work with runs of the main
 * looper.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.FileUtils;
import com.pelmero.relaxed.ModelRepository;
import com.pelmero.relaxed.NameGenerator;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.camera.CameraDevice;
import com.pelmero.relaxed.image.model.ThumbnailBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Take a photo from a home function through the adjust page to the scanning page, pick a gallery
 * or a model photo, and the error paths: a photo that can't be read, quitting in the retain dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {
    /**
     * Filled by start in start order and read by tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // The test files are written into this directory, so it must exist before any test runs.
        new File(FileUtils.CACHE_DIR).mkdirs();
        // CameraDevice keeps its picture source statically. Clearing it keeps one test's source
        // from carrying into the next.
        CameraDevice.setPictureSource(null);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    @Test
    public void aShotGoesThroughTheAdjustPageToTheScanningPage() throws Exception {
        // Only this test sets a picture source, a copy of the model photo, before the shutter is
        // pressed. The adjust intent must then name a non-empty image file.
        CameraDevice.setPictureSource(copyOfModel().getPath());
        // A bare Activity stands in as the caller, so the intent startAction starts can be read
        // from it.
        Activity home = start(Robolectric.buildActivity(Activity.class));
        TakePhotoActivity.startAction(home, "ACTION_REJUVENATION_SHUTTER", "HomepageCard", false);
        TakePhotoActivity camera = start(Robolectric.buildActivity(TakePhotoActivity.class,
                shadowOf(home).getNextStartedActivity()));

        camera.mBtnTakePhoto.performClick();
        idle();
        Intent adjustIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoAdjustActivity.class.getName(), adjustIntent.getComponent().getClassName());
        assertEquals("ACTION_REJUVENATION_SHUTTER", adjustIntent.getStringExtra("EXTRA_ACTION"));
        assertTrue(new File(adjustIntent.getStringExtra("EXTRA_IMG_PATH")).length() > 0);

        PhotoAdjustActivity adjust = startAdjust(adjustIntent);
        adjust.mBtnDone.performClick();
        // Done works in the background. The scanning intent must keep the action, get the
        // Rejuvenation prefix and name two non-empty photo files.
        Intent scanning = waitForNextActivity(adjust);
        assertEquals(ScanningActivity.class.getName(), scanning.getComponent().getClassName());
        assertEquals("ACTION_REJUVENATION_SHUTTER", scanning.getStringExtra("EXTRA_ACTION"));
        assertEquals("Rejuvenation", scanning.getStringExtra("EXTRA_STATISTIC_PREFIX"));
        assertTrue(new File(scanning.getStringExtra("EXTRA_OUTPUTPATH_YOU")).length() > 0);
        assertTrue(new File(scanning.getStringExtra("EXTRA_OUTPUTPATH_YOU_NON_CIRCLE")).length() > 0);
    }

    @Test
    public void aGalleryPhotoIsCopiedAndHandedBackToTheCamera() throws Exception {
        Activity home = start(Robolectric.buildActivity(Activity.class));
        TakePhotoActivity.startAction(home, "ACTION_ANIMAL_PREDICT", "HomepageCard", false);
        TakePhotoActivity camera = start(Robolectric.buildActivity(TakePhotoActivity.class,
                shadowOf(home).getNextStartedActivity()));
        camera.mBtnGallery.performClick();
        Intent selectIntent = shadowOf(camera).getNextStartedActivity();
        // An animal scan must tag the select page with the AnimalPredict statistic key.
        assertEquals("AnimalPredict", selectIntent.getStringExtra(PhotoSelectActivity.EXTRA_STATISTIC_FUN_KEY));
        PhotoSelectActivity select = start(Robolectric.buildActivity(PhotoSelectActivity.class, selectIntent));
        idle();
        // Page 0 is the gallery. Its list is replaced by one thumbnail pointing at the model copy,
        // so no media store is read.
        GallerySelectFragment gallery = (GallerySelectFragment) select.pageFragments.get(0);
        ThumbnailBean picture = new ThumbnailBean();
        picture.setUri(Uri.fromFile(copyOfModel()));
        gallery.setThumbnails(Collections.singletonList(picture));

        clickFirst(gallery.mRecyclerView);

        // Picking must finish the select page with RESULT_OK, the model flag false and the path of
        // a non-empty copy.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertFalse(result.getBooleanExtra(PhotoSelectActivity.EXTRA_IS_MODEL_KEY, true));
        String path = result.getStringExtra(PhotoSelectActivity.EXTRA_PATH_KEY);
        assertTrue(new File(path).length() > 0);

        // The result is delivered to the camera as if returned from the select page. The camera
        // must start the adjust page on the same path with the animal action.
        shadowOf(camera).receiveResult(selectIntent, Activity.RESULT_OK, result);
        Intent adjust = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoAdjustActivity.class.getName(), adjust.getComponent().getClassName());
        assertEquals(path, adjust.getStringExtra("EXTRA_IMG_PATH"));
        assertEquals("ACTION_ANIMAL_PREDICT", adjust.getStringExtra("EXTRA_ACTION"));
    }

    @Test
    public void aModelPhotoIsCopiedAndKnownAsAModel() {
        PhotoSelectActivity select = startSelect();
        // Page 1 holds the bundled models.
        select.mViewPager.setCurrentItem(1);
        idle();
        ModelSelectFragment models = (ModelSelectFragment) select.pageFragments.get(1);

        clickFirst(models.mRecyclerView);

        Intent result = shadowOf(select).getResultIntent();
        assertTrue(result.getBooleanExtra(PhotoSelectActivity.EXTRA_IS_MODEL_KEY, false));
        String path = result.getStringExtra(PhotoSelectActivity.EXTRA_PATH_KEY);
        // A model's path is the name NameGenerator derives from its drawable id, and the
        // repository must find that path as a model.
        assertEquals(NameGenerator.generateName(R.drawable.model_1), path);
        assertTrue(new File(path).length() > 0);
        assertNotNull(ModelRepository.getInstance().findModel(path));
    }

    @Test
    public void aModelPhotoGoesUncroppedToTheScanningPage() throws Exception {
        PhotoSelectActivity select = startSelect();
        select.mViewPager.setCurrentItem(1);
        idle();
        clickFirst(((ModelSelectFragment) select.pageFragments.get(1)).mRecyclerView);
        String path = shadowOf(select).getResultIntent().getStringExtra(PhotoSelectActivity.EXTRA_PATH_KEY);
        PhotoAdjustActivity adjust = startAdjust(adjustIntent(path));

        adjust.mBtnDone.performClick();
        Intent scanning = waitForNextActivity(adjust);
        assertEquals(ScanningActivity.class.getName(), scanning.getComponent().getClassName());
        // A model photo must reach the scanning page under its own path in both extras, uncropped.
        assertEquals(path, scanning.getStringExtra("EXTRA_OUTPUTPATH_YOU"));
        assertEquals(path, scanning.getStringExtra("EXTRA_OUTPUTPATH_YOU_NON_CIRCLE"));
    }

    @Test
    public void aPhotoThatCannotBeReadIsNotCropped() throws Exception {
        File broken = new File(FileUtils.CACHE_DIR, "broken.jpg");
        try (OutputStream out = new FileOutputStream(broken)) {
            // The file holds text bytes, so it cannot be decoded as a picture.
            out.write("not a picture".getBytes());
        }
        PhotoAdjustActivity adjust = start(Robolectric.buildActivity(PhotoAdjustActivity.class,
                adjustIntent(broken.getPath())));
        idle();

        adjust.mBtnDone.performClick();
        // The test waits for any toast, which must then be the crop failure text, and no activity
        // may start.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(adjust.getString(R.string.failed_to_crop_face), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(adjust).getNextStartedActivity());
    }

    @Test
    public void quittingInTheRetainDialogOpensTheCameraAgain() throws Exception {
        PhotoAdjustActivity adjust = startAdjust(adjustIntent(copyOfModel().getPath()));

        // Back on the adjust page shows the retain dialog. Closing it must open the camera again
        // with the same action and finish the adjust page.
        adjust.onBackPressed();
        idle();
        DialogFragment retain = (DialogFragment) adjust.getSupportFragmentManager()
                .findFragmentByTag("TakePhotoRetainDialogFragment");
        assertTrue(retain.getDialog().isShowing());
        retain.getDialog().findViewById(R.id.tv_close).performClick();
        idle();

        Intent camera = shadowOf(adjust).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("ACTION_REJUVENATION_SHUTTER", camera.getStringExtra("EXTRA_ACTION"));
        assertTrue(adjust.isFinishing());
    }

    private PhotoSelectActivity startSelect() {
        Intent intent = new Intent(AppContext.getContext(), PhotoSelectActivity.class)
                .putExtra(PhotoSelectActivity.EXTRA_STATISTIC_FUN_KEY, "Rejuvenation");
        PhotoSelectActivity select = start(Robolectric.buildActivity(PhotoSelectActivity.class, intent));
        // One looper run, so the pager's page fragments exist before the tests read pageFragments.
        idle();
        return select;
    }

    private PhotoAdjustActivity startAdjust(Intent intent) throws InterruptedException {
        PhotoAdjustActivity adjust = start(Robolectric.buildActivity(PhotoAdjustActivity.class, intent));
        // The adjust page counts as ready once its view has a drawable, meaning the photo has
        // loaded.
        waitFor(() -> adjust.mAdjustView.getDrawable() != null);
        return adjust;
    }

    private static Intent adjustIntent(String path) {
        return new Intent(AppContext.getContext(), PhotoAdjustActivity.class)
                .putExtra("EXTRA_IMG_PATH", path)
                .putExtra("EXTRA_ACTION", "ACTION_REJUVENATION_SHUTTER")
                .putExtra("EXTRA_FROM", "HomepageCard")
                .putExtra("EXTRA_STATISTIC_PREFIX", "Rejuvenation");
    }

    /** A bundled model picture as a file, standing for a user's photo. */
    private static File copyOfModel() throws Exception {
        // The same file name every time, so each call overwrites the previous copy.
        File file = new File(FileUtils.CACHE_DIR, "user_photo.png");
        try (InputStream in = AppContext.getContext().getResources().openRawResource(R.drawable.model_2);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    private static void clickFirst(RecyclerView list) {
        // A RecyclerView creates view holders only when laid out. Measuring and laying it out at
        // 1000 by 1000 lets position 0 be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    private <T extends Activity> T start(ActivityController<T> controller) {
        started.add(controller);
        return controller.setup().visible().get();
    }

    private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The wait returns as soon as the condition holds and never evaluates it again, so the
        // intent that getNextStartedActivity consumes is not lost.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper while background work (Glide, Rx io) finishes, up to 10 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
            idle();
        }
        throw new AssertionError("timed out");
    }

    private static void idle() {
        // idleFor moves the clock 100 ms ahead, and idle() then runs every task already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
