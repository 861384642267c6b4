/*
 * Robolectric tests of the cut-out editor and its entry page, with native graphics. openOnPhoto
 * draws a 120 by 160 photo of a red rectangle on a light grey wall and saves it to the cache. It
 * starts the editor on that photo and waits until the cut-out bitmap exists and no load is
 * pending. The tests then read the activity's fields, drive touches and clicks, and check pixels,
 * the selected template and the started intents. The controller field holds the editor, so close
 * can wind it down after each test.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import com.pelmero.relaxed.BitmapUtils;
import com.pelmero.relaxed.FunctionResultTracker;
import com.pelmero.relaxed.MaterialItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cut-out editor on a user's photo: the person is cut out of a plain background, put on a
 * template, moved, saved and shared; a locked template asks for the reward video first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MattingEditTest {
    /**
     * Cut-out pixels must equal this colour exactly, while saved composites are compared with
     * near.
     */
    private static final int SUBJECT = Color.rgb(200, 40, 60);
    /** The sky of the template landscape_1 (assets/matting) */
    private static final int SKY = Color.rgb(150, 200, 250);
    private ActivityController<MattingEditActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void plainBackgroundIsCutAwayAndTheSubjectStays() {
        // With the default bottom of 140, the subject covers x 30 to 89 and y 30 to 139.
        MattingEditActivity activity = openOnPhoto(0);

        Bitmap cutout = activity.bitmap;
        // The cut-out keeps the photo's width of 120.
        assertEquals(120, cutout.getWidth());
        // The corners (2, 2) and (117, 157) and the point (60, 10) above the subject lie on the
        // wall and must be fully transparent. (60, 80) and (40, 60) lie inside the rectangle and
        // must keep its exact colour.
        assertEquals(0, Color.alpha(cutout.getPixel(2, 2)));
        assertEquals(0, Color.alpha(cutout.getPixel(117, 157)));
        assertEquals(0, Color.alpha(cutout.getPixel(60, 10)));
        assertEquals(SUBJECT, cutout.getPixel(60, 80));
        assertEquals(SUBJECT, cutout.getPixel(40, 60));
        // The very same instance, not a copy: the container's element holds the activity's bitmap.
        assertTrue(activity.mElementContainerView.element.bitmap == cutout);
    }

    @Test
    public void halfLengthPortraitTouchingTheBottomIsCutOut() {
        // A bottom of 160 fills the rectangle to the last row, y 159, and that row must survive
        // the cut.
        Bitmap cutout = openOnPhoto(0, 160).bitmap;
        assertEquals(0, Color.alpha(cutout.getPixel(2, 2)));
        assertEquals(SUBJECT, cutout.getPixel(60, 159));
    }

    @Test
    public void dragMovesTheCutoutAndSnapsToTheMiddle() {
        MattingEditActivity activity = openOnPhoto(0);
        RuleLineElementContainerView view = activity.mElementContainerView;
        // The centre of the container in its own pixels. The element's centre is asserted as a
        // fraction of the width and height.
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;

        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        // The move is 60 px right and 2 px down. The small vertical offset must snap centerY to
        // exactly 0.5, while the horizontal move is kept: at a width of, say, 480, centerX becomes
        // 300 / 480 = 0.625.
        touch(view, MotionEvent.ACTION_MOVE, cx + 60, cy + 2);
        assertTrue("snapped to the horizontal middle line", view.alignY);
        assertEquals(0.5f, view.element.centerY, 0f);
        assertEquals((cx + 60) / view.getWidth(), view.element.centerX, 0.001f);
        touch(view, MotionEvent.ACTION_UP, cx + 60, cy + 2);
        // Releasing the touch clears the snap flag.
        assertFalse(view.alignY);
    }

    @Test
    public void chosenTemplateIsSavedAndShared() {
        // Granted before the editor starts, because this test saves a picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MattingEditActivity activity = openOnPhoto(0);
        // carCount serves as the position of the first template of type 3, the landscape one whose
        // sky is SKY.
        int landscape = activity.carCount;
        MaterialItem item = activity.items.get(landscape);
        assertEquals(3, item.getType());

        activity.mRecyclerView.findViewHolderForAdapterPosition(landscape).itemView.performClick();
        // The template loads in the background. The wait ends once no load is pending and the
        // tracker reports the item as locked.
        waitFor(() -> !activity.pendingLoad && FunctionResultTracker.getInstance().isLocked(item));
        assertEquals(landscape, activity.selectedIndex);
        assertEquals(item, activity.currentItem);
        // The preview counts as done once its top-left pixel is within 19 per channel of the
        // template's sky.
        waitFor(() -> activity.mIvPreview.getDrawable() instanceof BitmapDrawable
                && near(SKY, ((BitmapDrawable) activity.mIvPreview.getDrawable()).getBitmap().getPixel(0, 0)));

        // Applying must save the composite before the share dialog appears, so savedPath is read
        // only once that dialog exists.
        activity.findViewById(R.id.iv_apply).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        File saved = new File(activity.savePresenter.savedPath);
        assertTrue(saved.length() > 0);
        Bitmap picture = BitmapUtils.loadBitmapFromPath(saved.getPath(), 2000, 2000);
        // The saved picture must be as wide as the content layout.
        assertEquals(activity.mContentLayout.getWidth(), picture.getWidth());
        // the cut-out person in the middle, the landscape's sky (not the photo's background) around
        int w = picture.getWidth();
        // The rectangle's colour must be at the centre, and the template's sky 5 px below the top
        // edge, instead of the photo's grey wall.
        assertTrue(near(SUBJECT, picture.getPixel(w / 2, picture.getHeight() / 2)));
        assertTrue(near(SKY, picture.getPixel(w / 2, 5)));
    }

    @Test
    public void lockedTemplateAsksForTheRewardVideo() {
        MattingEditActivity activity = openOnPhoto(0);
        // Position 1 must hold a template the tracker says can be unlocked.
        MaterialItem locked = activity.items.get(1);
        assertTrue(FunctionResultTracker.getInstance().isUnlockable(locked));

        activity.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("unlockFun");
        assertNotNull("the unlock dialog asks for the video", dialog);
        // Confirming in the dialog is expected to ask for the reward video.
        dialog.getDialog().findViewById(R.id.tv_sure).performClick();
        idle();

        // No video was shown (the ad switch is off here), so the template stays locked.
        assertTrue(FunctionResultTracker.getInstance().isUnlockable(locked));
        assertFalse(activity.adRewarded);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("unlockFun"));
    }

    @Test
    public void entryLeadsToThePhotoAndOnToTheEditor() {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MattingActivity.class)
                .putExtra("EXTRA_FROM", "HomepageCard");
        ActivityController<MattingActivity> entry = Robolectric.buildActivity(MattingActivity.class, home).setup();
        MattingActivity activity = entry.get();
        // Picking a photo must open the photo select page with the PS statistic key and the
        // homepage flag.
        activity.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("PS", pick.getStringExtra(PhotoSelectActivity.EXTRA_STATISTIC_FUN_KEY));
        assertTrue(pick.getBooleanExtra(PhotoSelectActivity.EXTRA_FROM_HOMEPAGE_KEY, false));
        // Taking a photo must start an activity tagged with the matting action.
        activity.findViewById(R.id.btn_take_photo).performClick();
        assertEquals("ACTION_MATTING", shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA_ACTION"));

        // a photo page opened for template 3 hands its photo on to the editor
        activity.getIntent().putExtra("extra_index", 3);
        // The index is read from the calling activity's own intent, so it is set there first. The
        // editor intent must carry 3 and the given path.
        MattingActivity.startMattingWithImage(activity, "/photo.jpg", "HomepageCard", false, false);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MattingEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(3, edit.getIntExtra("extra_index", 0));
        assertEquals("/photo.jpg", edit.getStringExtra("EXTRA_IMG_PATH"));
        // This controller is not the field, so close would not wind it down and it is destroyed
        // here.
        entry.pause().stop().destroy();
    }

    private MattingEditActivity openOnPhoto(int index) {
        // A bottom of 140 leaves 20 rows of wall under the subject.
        return openOnPhoto(index, 140);
    }

    /** A plain wall with the subject from y 30 down to bottom (160: it meets the bottom edge). */
    private MattingEditActivity openOnPhoto(int index, int bottom) {
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(235, 238, 240));
        // Rows 30 to bottom - 1 and columns 30 to 89: a rectangle 60 wide, centred in the
        // 120-pixel width.
        for (int y = 30; y < bottom; y++) {
            for (int x = 30; x < 90; x++) {
                photo.setPixel(x, y, SUBJECT);
            }
        }
        // Each call overwrites the same photo.png.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MattingEditActivity.class)
                .putExtra("EXTRA_IMG_PATH", file.getPath())
                .putExtra("extra_index", index)
                .putExtra("EXTRA_FROM", "HomepageCard");
        controller = Robolectric.buildActivity(MattingEditActivity.class, intent).setup();
        MattingEditActivity activity = controller.get();
        waitFor(() -> activity.bitmap != null && !activity.pendingLoad);
        return activity;
    }

    private static boolean near(int expected, int actual) {
        // Each RGB channel may differ by at most 19. Alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 20
                && Math.abs(Color.green(expected) - Color.green(actual)) < 20
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 20;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and meta state is 0. The event is recycled after
        // dispatch because MotionEvent.obtain draws from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 500 tries of 20 ms simulated looper time and 10 ms real sleep: about 5 s real
        // and 10 s simulated. A last looper run comes before the check.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
