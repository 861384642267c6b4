/*
 * Robolectric tests of the emoji template list. Each test opens the list activity with a home-card
 * extra and waits for the opening tab to fill. It then clicks tabs and items and checks the intent
 * that gets started or the fragment that gets shown.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelmero.relaxed.EmotionDataManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The emoji template list: the two tabs list the shipped templates, a free one opens the camera
 * for it, a locked one first shows its preview with the unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotListTest {
    private ActivityController<EmotListActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tabsListTheTemplatesAndAFreeOneOpensTheCamera() {
        EmotListActivity activity = open();
        // Type 1 is the tab the activity opens on. Its count is also the index expected below for
        // the first template of type 2.
        int dynamic = EmotionDataManager.getInstance().getEmotions(1).size();
        assertTrue(dynamic > 0);
        assertEquals(dynamic, activity.emotionAdapter.getItemCount());

        activity.mRbStatic.performClick();
        waitFor(activity, EmotionDataManager.getInstance().getEmotions(2).size());
        assertEquals(2, activity.emotions.get(0).getEmotType());

        activity.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_EMOTION", next.getStringExtra("EXTRA_ACTION"));
        // Indices run on across both tabs: with, say, 5 templates of type 1, the first template of
        // type 2 is sent as index 5.
        assertEquals(dynamic, next.getIntExtra("extra_index", -1));
    }

    @Test
    public void lockedTemplateShowsItsPreviewFirst() {
        EmotListActivity activity = open();
        int locked = -1;
        // The loop has no break, so the last locked position in the opening tab is the one
        // clicked.
        for (int i = 0; i < activity.emotions.size(); i++) {
            if (EmotionDataManager.getInstance().isUnlockRequired(activity.emotions.get(i))) {
                locked = i;
            }
        }
        assertTrue(locked >= 0);
        activity.mRecyclerView.findViewHolderForAdapterPosition(locked).itemView.performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("gif_unlock"));
    }

    private EmotListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmotListActivity.class)
                .putExtra("EXTRA_FROM", "HomepageCard");
        controller = Robolectric.buildActivity(EmotListActivity.class, intent).setup();
        EmotListActivity activity = controller.get();
        waitFor(activity, EmotionDataManager.getInstance().getEmotions(1).size());
        return activity;
    }

    /**
     * Each try runs 20 ms of simulated main looper time and then sleeps 10 ms of real time for
     * background loading. At most 300 tries give about 3 s of real waiting.
     */
    private static void waitFor(EmotListActivity activity, int count) {
        for (int i = 0; i < 300 && activity.emotions.size() != count; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The looper runs once more even after an early match, so work posted with the last change
        // has run before the count is asserted.
        idle();
        assertEquals(count, activity.emotions.size());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
