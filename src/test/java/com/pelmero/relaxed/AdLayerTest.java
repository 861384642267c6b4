/*
 * Drives the app's ad layer end to end under Robolectric. A request from request(...) goes to
 * AdManager.loadAd, the main looper is drained so the loaders answer, and the ad held under the
 * request id is then read back and shown, expired, filtered or refused. Every request shares a
 * callback that appends event names to events. setUp initialises the application and builds an
 * activity. tearDown destroys that activity and puts back the SDK switches (initialized, enabled,
 * appId) that some tests turn off on the singletons. runFor is called after nearly every step so
 * that posted and delayed work has run before the checks.
 */
package com.pelmero.relaxed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ui.ads.FeatureDispatcher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad layer below AdSceneController's switch (which keeps ads off as written): a request of an
 * ad type fills its slot with the SDK adapters (AdSources), tries them one after the other on the
 * SDK stand-ins, holds the ad that came in AdManager and shows it; and the rules the layer keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    /**
     * Kept so tearDown can drive the activity through pause, stop and destroy.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        ((MyApplication) RuntimeEnvironment.getApplication()).initApp();
        // Drains what initApp posted to the main looper before the activity is built.
        runFor(0);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // These singletons outlive a single test, so the flags and app id that the waterfall tests
        // clear are set back here; otherwise later tests would start with those SDKs off.
        AdSdkManager.getInstance().initialized = true;
        AdConfigManager.getInstance().enabled = true;
        AdSdkConfig.getInstance().appId = "1100000001";
    }

    @Test
    public void theApplicationSetsUpTheAdSdks() {
        assertTrue(AdSdkManager.getInstance().isInitialized());
        assertTrue(AdConfigManager.getInstance().isEnabled());
        assertFalse(AdConfigManager.getInstance().getAppId().isEmpty());
        assertFalse(AdSdkConfig.getInstance().getAppId().isEmpty());
        assertTrue(SdkInitializer.getInstance().isInitialized());
    }

    @Test
    public void aRewardVideoLoadsShowsRewardsAndCloses() {
        // The full-screen request with unit 1024001 is the reward-video request reused by several
        // tests.
        AdManager.AdRequestBuilder request = request(AdSources.TYPE_FULL_SCREEN, "1024001");
        AdManager.getInstance().loadAd(activity, request);
        runFor(0);

        // The loaded ad is held in AdManager under the request id, and the cast gives access to
        // its state.
        AbstractAdLoader ad = (AbstractAdLoader) AdManager.getInstance().getAdObject(request.getRequestId());
        assertTrue("the pangle reward video comes first", ad instanceof RewardVideoAdProvider);
        assertTrue(events.contains("loaded"));
        assertTrue(AdManager.getInstance().isAdReady(request.getRequestId()));

        FullScreenAdLauncher.Builder launcher = new FullScreenAdLauncher.Builder(activity, com.ui.Asa.class);
        launcher.setPlacementId(request.getRequestId());
        // The launcher shows the held ad for the placement that matches the request id; the video
        // then appears as the latest dialog.
        assertTrue(launcher.show(ad));
        runFor(0);
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        assertTrue(events.contains("impression"));
        assertTrue(FeatureDispatcher.isFullScreenShowing());

        // Fifteen seconds of looper time let the video play out before its close button is
        // clicked.
        runFor(15);
        assertEquals("video complete", 10, ad.getState());
        // closeButtonOf takes the top-most child of the dialog's frame, which is where the close
        // control sits.
        closeButtonOf(video).performClick();
        runFor(0);
        assertTrue(events.contains("dismissed"));
        assertFalse(FeatureDispatcher.isFullScreenShowing());
        assertNull("a closed ad is no longer held", AdManager.getInstance().getAdObject(request.getRequestId()));
    }

    @Test
    public void theWaterfallGoesOnWhenAnSdkHasNoAdAndFailsWhenNoneHas() {
        // With AdSdkManager.initialized false the first adapter of the full-screen slot fails, and
        // the waterfall moves on to the next one.
        AdSdkManager.getInstance().initialized = false;
        AdManager.AdRequestBuilder request = request(AdSources.TYPE_FULL_SCREEN, "1024001");
        AdManager.getInstance().loadAd(activity, request);
        runFor(0);
        assertTrue("kwad's full-screen video after pangle failed",
                AdManager.getInstance().getAdObject(request.getRequestId()) instanceof KsFullScreenVideoAdapter);

        // Each switch turned off removes one more SDK from the chains. AdConfigManager.enabled
        // false sends the full-screen slot to InterstitialAdWrapper and the native slot to
        // GdtNativeAd. A null AdSdkConfig appId then sends the native slot to BaiduFeedAd.
        AdConfigManager.getInstance().enabled = false;
        assertTrue("then GDT's interstitial", loadedOf(AdSources.TYPE_FULL_SCREEN, "1024001") instanceof InterstitialAdWrapper);
        assertTrue("a page ad from GDT without pangle", loadedOf(AdSources.TYPE_NATIVE, "2048101") instanceof GdtNativeAd);
        AdSdkConfig.getInstance().appId = null;
        assertTrue("and from baidu without GDT", loadedOf(AdSources.TYPE_NATIVE, "2048101") instanceof BaiduFeedAd);
        // events is cleared so the check sees only the last request; with all three switches off
        // the full-screen waterfall runs out, the callback gets an error, and no valid ad is held.
        events.clear();
        AdManager.AdRequestBuilder failing = request(AdSources.TYPE_FULL_SCREEN, "1024001");
        AdManager.getInstance().loadAd(activity, failing);
        runFor(0);
        assertTrue(events.contains("error"));
        assertFalse(AdManager.getInstance().hasValidAd(failing.getRequestId()));
    }

    @Test
    public void aPageAdGoesIntoThePageOnceItComesAndReportsItsShowAndClick() {
        AdManager.AdRequestBuilder request = request(AdSources.TYPE_NATIVE, "2048101");
        AdManager.getInstance().loadAd(activity, request);
        runFor(0);
        Object ad = AdManager.getInstance().getAdObject(request.getRequestId());
        // The native slot's first adapter answers with a FeedNativeAd, which stays held until a
        // page asks for it.
        assertTrue(ad instanceof FeedNativeAd);

        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The presenter for the setPagead scene gets its container from the BannerAdView passed to
        // attach.
        PageAdPresenter page = PageAdManager.getInstance().create("setPagead");
        page.attach(new BannerAdView() {
            @Override
            public ViewGroup getAdContainerView() {
                return container;
            }
        });
        page.loadAd(activity, 300, 200);
        runFor(0);
        assertEquals("the scene asks for nothing while ads are off", 0, container.getChildCount());
        // Calling the scene listener's onAdShow with the request id hands the already loaded ad to
        // the page, which adds one child to the container and reports an impression.
        page.sceneController.listener.onAdShow(request.getRequestId());
        runFor(0);
        assertEquals(1, container.getChildCount());
        assertTrue(events.contains("impression"));
        ViewGroup content = (ViewGroup) container.getChildAt(0);
        // The last child of the ad's content view is clicked, and that reaches the request's
        // callback as a click.
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertTrue(events.contains("click"));
        page.destroy();
    }

    @Test
    public void anAdPastItsValidTimeIsDroppedAndASlowOneTimesOut() {
        AdManager.AdRequestBuilder request = request(AdSources.TYPE_FULL_SCREEN, "1024001");
        AdManager.getInstance().loadAd(activity, request);
        runFor(0);
        AbstractAdLoader ad = (AbstractAdLoader) AdManager.getInstance().getAdObject(request.getRequestId());
        // Moving the last-load time back by one valid period makes the ad exactly as old as its
        // validity allows, and isAdExpired counts that as expired. For a period of P ms, the ad
        // now looks loaded P ms earlier. The check also drops the held ad and destroys it.
        ad.mLastLoadedTime -= ad.getAdValidPeriod();
        assertTrue(AdManager.getInstance().isAdExpired(request.getRequestId()));
        assertNull(AdManager.getInstance().getAdObject(request.getRequestId()));
        assertEquals("destroyed", 8, ad.getState());

        // the placeholder native ad never answers while tracking is on: the timer ends it
        EventTracker.getInstance().enabled = true;
        try {
            NativeAdAdapter slow = new NativeAdAdapter(activity);
            final List<String> errors = new ArrayList<>();
            slow.setAdListener(new RecordingListener(errors));
            // The 50 ms timer runs in real time, so the loop below sleeps in 20 ms steps and
            // drains the looper until an error arrives or 2 s have passed.
            slow.setTimeoutMillis(50);
            slow.load("2048101");
            runFor(0);
            long end = System.currentTimeMillis() + 2000;
            while (errors.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                runFor(0);
            }
            // Exactly one error: the timeout fires once and leaves the loader in its timed-out
            // state.
            assertEquals(1, errors.size());
            assertEquals("timed out", 7, slow.getState());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            // Tracking is switched off again in finally, so a failing assertion cannot leave it on
            // for the next test.
            EventTracker.getInstance().enabled = false;
        }
    }

    @Test
    public void aSceneDropsSourcesOverTheirDailyLimitOrInsideTheirInterval() {
        AdSceneController scene = new AdSceneController(AdSources.TYPE_FULL_SCREEN, 1024L, "rules", "rules", null);
        Map<String, Integer> limits = new HashMap<>();
        // Source 104 may show twice a day and source 131 needs five minutes between shows; source
        // 115 has no rule.
        limits.put("104", 2);
        scene.showLimits = limits;
        Map<String, Float> intervals = new HashMap<>();
        intervals.put("131", 5f);
        scene.intervalMinutes = intervals;
        AdManager.AdRequestBuilder request = request(AdSources.TYPE_FULL_SCREEN, "1024001");
        // prepare fills the request's ad slot, keyed by source id, and 104 must be in it before
        // filtering.
        request.prepare(activity);
        assertTrue(request.getAdSlot().containsKey("104"));

        // Two shows of 104 reach its limit of 2, and one show of 131 just now falls inside its
        // five-minute gap. filterByLimits therefore removes both keys and leaves 115.
        scene.recordShow("104");
        scene.recordShow("104");
        scene.recordShow("131");
        scene.filterByLimits(request.getAdSlot());
        assertFalse("two shows of the day used up", request.getAdSlot().containsKey("104"));
        assertFalse("shown less than five minutes ago", request.getAdSlot().containsKey("131"));
        assertTrue(request.getAdSlot().containsKey("115"));
        // release closes the scene once the checks are done.
        scene.release();
    }

    @Test
    public void whileAdsAreSwitchedOffNoUnlockIsGivenAndPagesCloseWithoutTheirAd() {
        // UnlockAdHelper for the unlockFuncad scene; show returns false, and even after one second
        // the DelayedRunnable has not run.
        UnlockAdHelper unlock = new UnlockAdHelper(null, 1024L, "unlockFuncad", null);
        final boolean[] ran = {false};
        boolean shown = unlock.show(activity, new DelayedRunnable(1) {
            @Override
            public void run() {
                ran[0] = true;
            }
        });
        runFor(1);
        assertFalse(shown);
        assertFalse("no unlock without the video", ran[0]);
        unlock.destroy();

        // The result-page interstitial also returns false but, unlike the unlock, runs the
        // runnable at once; no looper run is needed before the check.
        InterstitialAdPresenter exit = new InterstitialAdPresenter(null, 2048L, "insCamResultback", null);
        assertFalse(exit.show(activity, new DelayedRunnable(1) {
            @Override
            public void run() {
                ran[0] = true;
            }
        }));
        assertTrue("leaving the result page goes on without the interstitial", ran[0]);
        exit.destroy();
    }

    /**
     * Loads one request, drains the looper, and returns whatever AdManager then holds for it,
     * which is null if nothing loaded.
     */
    private Object loadedOf(int adType, String unitId) {
        AdManager.AdRequestBuilder request = request(adType, unitId);
        AdManager.getInstance().loadAd(activity, request);
        runFor(0);
        return AdManager.getInstance().getAdObject(request.getRequestId());
    }

    /**
     * Builds a request for one ad type and unit with scene test, tied to the activity. Its
     * callback records loaded, error, impression, click and dismissed into events.
     */
    private AdManager.AdRequestBuilder request(int adType, String unitId) {
        AdManager.AdRequestBuilder request = AdManager.getInstance().newRequest();
        request.setAdType(adType);
        request.setUnitId(unitId);
        request.setScene("test");
        request.setContext(activity);
        request.attachActivity(activity);
        request.setAdCallback(new SimpleAdCallback() {
            @Override
            public void onAdLoaded(AdWrapper unit) {
                events.add("loaded");
            }

            @Override
            public void onAdError(AdWrapper unit, String error) {
                events.add("error");
            }

            @Override
            public void onAdImpression(AdWrapper unit) {
                events.add("impression");
            }

            @Override
            public void onAdClick(AdWrapper unit) {
                events.add("click");
            }

            @Override
            public void onAdDismissed(AdWrapper unit) {
                events.add("dismissed");
            }
        });
        return request;
    }

    /**
     * Takes the last child of the first view in the dialog's content frame, the top-most view,
     * where the close button is expected.
     */
    private static View closeButtonOf(Dialog dialog) {
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) root.getChildAt(0);
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    /**
     * idleFor advances the looper clock by the given seconds and runs tasks that fall due; the
     * idle after it runs anything they posted. runFor(0) only drains.
     */
    private static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only error messages; every other callback does nothing.
     */
    private static class RecordingListener implements AdListener {
        final List<String> errors;

        RecordingListener(List<String> errors) {
            this.errors = errors;
        }

        public void onAdRequest(AbstractAdLoader loader) {
        }

        public void onAdLoaded(AbstractAdLoader loader) {
        }

        public void onAdError(AbstractAdLoader loader, String error) {
            errors.add(error);
        }

        public void onAdImpression(AbstractAdLoader loader) {
        }

        public void onAdClicked(AbstractAdLoader loader) {
        }

        public void onAdClose(AbstractAdLoader loader) {
        }

        public void onVideoComplete() {
        }

        public void onSkippedVideo() {
        }

        public void onRenderSuccess() {
        }

        public void onAdDislikeSelect() {
        }

        public void onDownloadStart() {
        }

        public void onAdDownloadFinished() {
        }

        public void onAdInstall() {
        }

        public void onAdActive() {
        }

        public void onAdTryPlay() {
        }
    }
}
