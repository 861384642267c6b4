/*
 * Tests the switch splash activity and the starter that may launch it on return from the
 * background. The page must close by itself between two and four virtual seconds unless its ad is
 * marked paused. A native ad loaded for the "switch" scene must add one view to the page's ad
 * container. A long enough background absence must start nothing while AdSceneController says to
 * skip ads.
 */
package com.pelmero.relaxed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.components.SplashSwitchAdActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The switch splash: its page closes itself after three seconds unless its ad is in use, its ad
 * goes into the page, and the return from the background starts it only while ads are on.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchSplashTest {

    @Test
    public void theSwitchSplashClosesAfterThreeSecondsUnlessItsAdIsInUse() {
        ActivityController<SplashSwitchAdActivity> controller = Robolectric.buildActivity(SplashSwitchAdActivity.class).setup();
        SplashSwitchAdActivity page = controller.get();
        runFor(2);
        assertFalse(page.isFinishing());
        // Not finishing at two seconds but finishing at four brackets the three-second close.
        runFor(2);
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(SplashSwitchAdActivity.class).setup();
        page = controller.get();
        // With the ad marked paused, five seconds pass and the page stays open.
        page.setAdPaused(true, true);
        runFor(5);
        assertFalse("held while the user is on the ad", page.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void theAdOfTheSceneGoesIntoTheSplashPage() {
        ((MyApplication) RuntimeEnvironment.getApplication()).initApp();
        ActivityController<SplashSwitchAdActivity> controller = Robolectric.buildActivity(SplashSwitchAdActivity.class).setup();
        SplashSwitchAdActivity page = controller.get();
        // A native request for the "switch" scene tied to this page; loadAd's results arrive
        // through the main looper, hence runFor(0).
        AdManager.AdRequestBuilder request = AdManager.getInstance().newRequest();
        request.setAdType(AdSources.TYPE_NATIVE);
        request.setUnitId("2048101");
        request.setScene("switch");
        request.attachActivity(page);
        AdManager.getInstance().loadAd(page, request);
        runFor(0);

        ViewGroup container = page.getAdContainerView();
        int before = container.getChildCount();
        // Showing the loaded request by its id must add exactly one child to the container.
        page.switchAdItem.showAd(request.getRequestId());
        assertEquals(before + 1, container.getChildCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void theReturnFromTheBackgroundStartsNoSplashWhileAdsAreOff() {
        Application app = RuntimeEnvironment.getApplication();
        SwitchSplashStarter starter = new SwitchSplashStarter();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        starter.onActivityStarted(activity);
        starter.onActivityStopped(activity);
        // Backdates the stop by BACKGROUND_MILLIS, so the next start looks like a return after at
        // least that long without any real waiting.
        starter.backgroundSince -= SwitchSplashStarter.BACKGROUND_MILLIS;
        // Precondition: ads are off here, since this test does not call initApp.
        assertTrue(AdSceneController.shouldSkipAd());
        starter.onActivityStarted(activity);
        // Both the activity and the application are checked, as the starter could start the splash
        // from either context.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.destroy();
    }

    private static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
