/*
 * Robolectric tests of the face scan and its reports, with native graphics. Each test draws a
 * synthetic face photo into the cache and starts the scanning activity on it with an action. It
 * takes the intent the scan starts, builds the report activity from that intent and waits on the
 * report's fields. Every started controller goes into one list that tearDown destroys. Waiting
 * mixes real sleeps, which give background threads time, with bounded runs of the main looper.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelmero.relaxed.R;
import com.pelmero.relaxed.bean.face.AgeCameraResultBean;
import com.pelmero.relaxed.mvp.view.dialog.FaceDetectErrorDialog;
import com.pelmero.relaxed.mvp.view.dialog.FaceErrorDialog;
import com.pelmero.relaxed.mvp.view.dialog.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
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
 * The face scan and its two reports from a cropped photo: the rejuvenation and the animal report
 * follow the photo, a photo without a face ends in the retake dialogs, save, share, the way back,
 * and the unlock of a masked result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceReportsTest {
    /**
     * Filled by start in start order and emptied of live activities in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Granted before each test, ahead of any activity start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Skips any activity that is already destroyed and winds down the rest.
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // One more bounded looper run, so work posted during teardown has run before the next
        // test.
        idle();
    }

    @Test
    public void theRejuvenationReportFollowsThePhoto() throws Exception {
        // Two faces, both centred at (150, 200): the round one has half axes 70 by 70, the tall
        // one 55 wide by 100 high.
        RejuvenationReportActivity round = rejuvenationReport(photo("round", 70, 70));
        RejuvenationReportActivity tall = rejuvenationReport(photo("tall", 55, 100));
        // cachedPaths maps an effect type id to the file of its result, and the current type's
        // result must differ between the two photos.
        String roundResult = round.cachedPaths.get(round.getCurrentTypeId());
        String tallResult = tall.cachedPaths.get(tall.getCurrentTypeId());
        assertNotEquals(roundResult, tallResult);
        // the face's measures give the age card its sex: a round face male, a long one female
        assertEquals(0, round.resultBean.sex);
        assertEquals(1, tall.resultBean.sex);
        assertEquals(View.VISIBLE, round.btnSave.getVisibility());
        // the 3-year effect changes the face, not the background
        Bitmap original = android.graphics.BitmapFactory.decodeFile(round.imagePath);
        Bitmap effect = android.graphics.BitmapFactory.decodeFile(roundResult);
        // (150, 200) is the face centre, on skin between the eyes (y about 189) and the mouth (y
        // 230 to 240). (10, 10) lies on the blue wall.
        assertNotEquals(original.getPixel(150, 200), effect.getPixel(150, 200));
        // The ints widen to the double overload of assertEquals, so 0x030303 bounds the difference
        // of the whole packed colour values, not each channel.
        assertEquals(original.getPixel(10, 10), effect.getPixel(10, 10), 0x030303);
    }

    @Test
    public void theAnimalReportPicksItsAnimalFromTheFace() throws Exception {
        AnimalPredictReportActivity round = animalReport(photo("round", 70, 70));
        AnimalPredictReportActivity tall = animalReport(photo("tall", 55, 100));
        // The two face shapes must lead to animals with different names.
        assertNotEquals(round.presenter.chosen.name, tall.presenter.chosen.name);
        assertNotNull(round.animalImg.getDrawable());
        assertEquals(View.VISIBLE, round.mShareBtn.getVisibility());
    }

    @Test
    public void aScanEndingWhileAwayOpensTheReportOnReturn() throws Exception {
        // With the Choreographer paused no animation frames run, so the progress animator finishes
        // only when the test ends it.
        ShadowChoreographer.setPaused(true);
        ActivityController<ScanningActivity> controller = Robolectric.buildActivity(ScanningActivity.class,
                scanIntent("ACTION_REJUVENATION_SHUTTER", photo("round", 70, 70)));
        ScanningActivity scan = start(controller);
        controller.pause();
        // The scan finishes while the activity is paused, and no report may start until the
        // activity resumes.
        scan.mProgressAnimator.end();
        assertNull(shadowOf(scan).getNextStartedActivity());
        controller.resume();
        assertEquals(RejuvenationReportActivity.class.getName(), waitForNextActivity(scan).getComponent().getClassName());
    }

    @Test
    public void aPhotoWithoutAFaceEndsInTheRetakeDialogs() throws Exception {
        String empty = photo("empty", 0, 0);
        ScanningActivity scan = start(Robolectric.buildActivity(ScanningActivity.class,
                scanIntent("ACTION_ANIMAL_PREDICT", empty)));
        waitFor(() -> scan.getSupportFragmentManager().findFragmentByTag("error_dialog") != null);
        // After the error dialog shows, six more simulated seconds pass, and the scan must still
        // not move on to a report.
        idleFor(6000);
        assertNull(shadowOf(scan).getNextStartedActivity());

        // a report page that is opened without a face looks for it itself
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RejuvenationReportActivity.class);
        // The scan info holds only the faceless photo, so the report runs detection itself and
        // must raise its own error dialog.
        intent.putExtra("EXTRA_KEY_SCAN_INFO", new com.pelmero.relaxed.bean.face.ScanInfo(java.util.Collections.singletonList(empty)));
        RejuvenationReportActivity report = start(Robolectric.buildActivity(RejuvenationReportActivity.class, intent));
        waitFor(() -> report.getSupportFragmentManager().findFragmentByTag("detect_error_dialog") != null);
        Fragment dialog = report.getSupportFragmentManager().findFragmentByTag("detect_error_dialog");
        // Retry on that dialog must open the camera and finish the report.
        dialog.getView().findViewById(R.id.btn_retry).performClick();
        Intent retake = shadowOf(report).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), retake.getComponent().getClassName());
        assertTrue(report.isFinishing());
    }

    @Test
    public void theResultIsSavedAndShared() throws Exception {
        AnimalPredictReportActivity report = animalReport(photo("round", 70, 70));
        report.mSaveBtn.performClick();
        // Saving runs in the background and ends once savedImageUris has an entry, by which time
        // the success toast must be the latest.
        waitFor(() -> !report.savedImageUris.isEmpty());
        assertEquals(report.getString(R.string.image_edit_save_success), ShadowToast.getTextOfLatestToast());

        report.mShareBtn.performClick();
        waitFor(() -> report.getSupportFragmentManager().findFragmentByTag("share") != null);
        ShareDialog share = (ShareDialog) report.getSupportFragmentManager().findFragmentByTag("share");
        // The test environment has no WeChat installed, so this share target must end in the
        // not-installed toast.
        share.getView().findViewById(R.id.btn_share_wechat_session).performClick();
        idle();
        assertEquals(report.getString(R.string.no_install_wechat), ShadowToast.getTextOfLatestToast());

        // back leaves the report for the main page
        report.onBackPressed();
        Intent main = waitForNextActivity(report);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(report.isFinishing());
    }

    @Test
    public void watchingTheAdUnlocksAMaskedResult() throws Exception {
        RejuvenationReportActivity report = rejuvenationReport(photo("round", 70, 70));
        // the second age effect comes up masked, as when the free results are used up
        report.layoutMask.setVisibility(View.VISIBLE);
        report.selectedIndex = 2;
        report.currentTypeId = 2;
        // Watching the ad on the masked type 2 must produce that type's result file and hide the
        // mask.
        report.layoutMask.findViewById(R.id.btn_watch_ad).performClick();
        waitFor(() -> report.cachedPaths.get(2) != null && report.layoutMask.getVisibility() == View.GONE);
        assertTrue(new File(report.cachedPaths.get(2)).length() > 0);
    }

    /**
     * Scans the photo for the rejuvenation action and checks that the scan hands on a result bean.
     * It then starts the report from that same intent and waits until the current type's result
     * path is cached. cachedPaths is null-checked because it may not exist right after setup.
     */
    private RejuvenationReportActivity rejuvenationReport(String photo) throws Exception {
        ScanningActivity scan = start(Robolectric.buildActivity(ScanningActivity.class,
                scanIntent("ACTION_REJUVENATION_SHUTTER", photo)));
        Intent next = waitForNextActivity(scan);
        assertEquals(RejuvenationReportActivity.class.getName(), next.getComponent().getClassName());
        AgeCameraResultBean result = next.getParcelableExtra("EXTRA_KEY_RESULT");
        assertNotNull(result);
        RejuvenationReportActivity report = start(Robolectric.buildActivity(RejuvenationReportActivity.class, next));
        waitFor(() -> report.cachedPaths != null && report.cachedPaths.get(report.getCurrentTypeId()) != null);
        return report;
    }

    /**
     * The same chain for the animal action. The report counts as ready once its presenter has
     * chosen an animal and the save button shows.
     */
    private AnimalPredictReportActivity animalReport(String photo) throws Exception {
        ScanningActivity scan = start(Robolectric.buildActivity(ScanningActivity.class,
                scanIntent("ACTION_ANIMAL_PREDICT", photo)));
        Intent next = waitForNextActivity(scan);
        assertEquals(AnimalPredictReportActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("EXTRA_KEY_COMMON"));
        AnimalPredictReportActivity report = start(Robolectric.buildActivity(AnimalPredictReportActivity.class, next));
        waitFor(() -> report.presenter.chosen != null && report.mSaveBtn.getVisibility() == View.VISIBLE);
        return report;
    }

    /**
     * The same path goes into both photo extras. Every scan carries the Rejuvenation statistic
     * prefix, including animal scans.
     */
    private static Intent scanIntent(String action, String photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanningActivity.class);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_OUTPUTPATH_YOU", photo);
        intent.putExtra("EXTRA_OUTPUTPATH_YOU_NON_CIRCLE", photo);
        intent.putExtra("EXTRA_FROM", "HomepageCard");
        intent.putExtra("EXTRA_STATISTIC_PREFIX", "Rejuvenation");
        return intent;
    }

    /**
     * A 300x400 photo: a face of the given half width and height (none when 0) on a blue wall.
     */
    private static String photo(String name, int rx, int ry) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(60, 110, 200));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (rx > 0) {
            // The eyes sit at 40% of the half width to each side and 15% of the half height above
            // the centre, and the mouth sits 50% of the half height below. For the round face:
            // eyes at (122, 189.5) and (178, 189.5) with radius 6, mouth oval x 129 to 171 by y
            // 230 to 240.
            float cx = 150, cy = 200;
            paint.setColor(Color.rgb(224, 172, 140));
            canvas.drawOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), paint);
            paint.setColor(Color.rgb(40, 30, 30));
            canvas.drawCircle(cx - rx * 0.4f, cy - ry * 0.15f, 6, paint);
            canvas.drawCircle(cx + rx * 0.4f, cy - ry * 0.15f, 6, paint);
            paint.setColor(Color.rgb(150, 50, 60));
            canvas.drawOval(new RectF(cx - rx * 0.3f, cy + ry * 0.5f - 5, cx + rx * 0.3f, cy + ry * 0.5f + 5), paint);
        }
        // Files are named after the face, so two round photos write the same round.png.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    private <T extends android.app.Activity> T start(ActivityController<T> controller) {
        started.add(controller);
        // setup() runs create, start, postCreate, resume and visible.
        return controller.setup().get();
    }

    private static Intent waitForNextActivity(android.app.Activity activity) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so the found one is kept in the
        // array. waitFor evaluates the condition again after its loop, and a second query would
        // return null.
        final Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 tries of 20 ms real sleep plus 100 ms of simulated looper time: about 4 s
        // real and 20 s simulated.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Only a bounded step: the result mask's pulse never stops, so an unbounded idle() would not
     * return.
     */
    private static void idle() {
        idleFor(100);
    }
}
