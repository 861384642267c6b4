/*
 * Tests the base splash activity's handling of "ks_" ad slots with a subclass that supplies fixed
 * slot arrays and counts show and end callbacks. The main looper is driven by virtual seconds.
 * With a usable slot, the ad fragment must fill the ad container, be shown once and end the splash
 * only after time passes. With an unusable slot, the splash must end at once with no ad showing.
 */
package com.pelmero.relaxed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ui.BaseSplashAdActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A "ks_" splash slot: the kwad splash (SplashAdProvider) is shown in the splash's ad area and the
 * splash ends once, when the ad is over; a slot that is no kwad position id goes on to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class KsSplashTest {

    public static class KsSplash extends BaseSplashAdActivity {
        /**
         * Static so each test can set it before Robolectric constructs the activity;
         * getAdPermissions returns this array as it is.
         */
        static String[] slots;
        int ends;
        int shows;

        @Override
        public int getCustomLayoutId() {
            return R.layout.layout_ad_flow;
        }

        @Override
        public String[] getAdPermissions() {
            return slots;
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            // Counted after super, so the base class's own show handling still runs.
            shows++;
        }

        @Override
        public void onSplashEnd() {
            // No super call, so this count replaces whatever the base class does when the splash
            // ends.
            ends++;
        }
    }

    @Test
    public void theKwadSplashShowsAndEndsTheSplashOnce() {
        ((MyApplication) RuntimeEnvironment.getApplication()).initApp();
        KsSplash.slots = new String[]{"ks_splash", "90001"};
        ActivityController<KsSplash> controller = Robolectric.buildActivity(KsSplash.class).setup();
        KsSplash splash = controller.get();
        // Zero seconds runs only the tasks already due; the ad must be in place and shown before
        // any time passes.
        runFor(0);
        assertNotNull(splash.getSupportFragmentManager().findFragmentById(R.id.fl_splash_ad_container));
        assertEquals(1, splash.shows);
        assertEquals(0, splash.ends);
        // After six more virtual seconds the ad must be over and the splash ended exactly once.
        runFor(6);
        assertEquals(1, splash.ends);
        controller.pause().stop().destroy();
    }

    @Test
    public void aSlotThatIsNoPositionIdIsPassedOver() {
        KsSplash.slots = new String[]{"ks_splash", "KS_SLOT", "topon_splash", "1"};
        ActivityController<KsSplash> controller = Robolectric.buildActivity(KsSplash.class).setup();
        runFor(0);
        // Ended during the first looper turn, without waiting.
        assertEquals(1, controller.get().ends);
        assertFalse(controller.get().adShowing);
        assertTrue(controller.get().splashEnded);
        controller.pause().stop().destroy();
    }

    /**
     * idleFor advances the clock and runs the tasks that fall due; the second idle runs what those
     * tasks posted for now.
     */
    private static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
