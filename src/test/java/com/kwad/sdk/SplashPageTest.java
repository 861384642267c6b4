/*
 * Drives splash-page presenters under Robolectric against one SplashScreenContext that KwadPages
 * builds for the activity. Each test binds a single presenter, acts on a view, the context's
 * player, its visibility helper or the web view, and then checks two records. The first is the
 * names of the interaction-listener callbacks in the events list. The second is the report strings
 * in ClickReporter.REPORTS. setUp calls KwadPages.reset before anything else, and it sets the ad's
 * splash mute value before the page is built from that ad.
 */
package com.kwad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.config.AdConfigHelper;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.jsbridge.JsBridge;
import com.kwad.sdk.splashscreen.SplashScreenContext;
import com.kwad.sdk.splashscreen.presenter.SplashSoundPresenter;
import com.kwad.sdk.splashscreen.presenter.SplashWebCardPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The splash page: its sound switch, the video's show callbacks, and the web card over it. */
@RunWith(RobolectricTestRunner.class)
public class SplashPageTest {

	/**
	 * Callback names in the order the listener received them; JUnit makes a new test instance per
	 * test, so each test starts with an empty list and compares it to exact sequences.
	 */
	private final List<String> events = new ArrayList<>();
	private Activity activity;
	private SplashScreenContext context;

	@Before
	public void setUp() {
		KwadPages.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdTemplate ad = KwadPages.appAd();
		// The sound test expects the switch to start selected and the player's audio on with this
		// mute value.
		ad.adInfo.adSplashInfo.mute = 2;
		context = KwadPages.splashPage(activity, ad);
		// Each callback appends one fixed word, so a test can assert both which callbacks fired
		// and in what order.
		context.interactionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
			@Override public void onAdClicked() { events.add("clicked"); }
			@Override public void onAdShowEnd() { events.add("end"); }
			@Override public void onAdShowError(int code, String extra) { events.add("error"); }
			@Override public void onAdShowStart() { events.add("start"); }
			@Override public void onSkippedAd() { events.add("skipped"); }
		};
	}

	/**
	 * create on the root view comes before bind to the context; the presenter is returned so a
	 * test can unbind it later.
	 */
	private com.kwad.sdk.mvp.Presenter bind(com.kwad.sdk.mvp.Presenter presenter) {
		presenter.create(context.rootView);
		presenter.bind(context);
		return presenter;
	}

	@Test
	public void soundSwitchTurnsTheVideosSoundOnAndOff() {
		bind(new SplashSoundPresenter());
		ImageView sound = context.rootView.findViewById(R.id.ksad_splash_sound);
		assertTrue(sound.isSelected());
		assertTrue(context.splashPlayer.isAudioEnabled());

		sound.performClick();
		assertFalse(sound.isSelected());
		assertFalse(context.splashPlayer.isAudioEnabled());
		sound.performClick();
		assertTrue(context.splashPlayer.isAudioEnabled());

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Plays a loss of audio focus through the listener of the last focus request made; the
		// idle then runs anything that change queued on the main looper before the switch and
		// audio are checked.
		shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sound.isSelected());
		assertFalse(context.splashPlayer.isAudioEnabled());
	}

	@Test
	public void soundSwitchWorksWithoutAVideo() {
		// Without a player the click must still flip the switch; the switch starts selected here
		// too, so one click deselects it.
		context.splashPlayer = null;
		bind(new SplashSoundPresenter());
		ImageView sound = context.rootView.findViewById(R.id.ksad_splash_sound);
		sound.performClick();
		assertFalse(sound.isSelected());
	}

	@Test
	public void videoEventsReachTheSplashListenerAndTheShowIsReportedOnce() {
		com.kwad.sdk.mvp.Presenter presenter = bind(new SplashSoundPresenter());
		// start and setVisible are each called twice, yet the lists below hold one start callback
		// and one play and one impression report, so duplicates are collapsed.
		context.splashPlayer.start();
		context.splashPlayer.start();
		context.visibleHelper.setVisible(true);
		context.visibleHelper.setVisible(true);
		context.splashPlayer.complete();
		assertEquals(Arrays.asList("start", "end"), events);
		assertEquals(Arrays.asList("play 0", "impression 0"), ClickReporter.REPORTS);

		// After unbind the player's error no longer reaches the listener, so events still holds
		// only start and end.
		presenter.unbind();
		context.splashPlayer.error(1, 0);
		assertEquals(Arrays.asList("start", "end"), events);
	}

	@Test
	public void webCardLoadsTheConfiguredPageAndPassesItsClicks() {
		// The web card reads its page address from the static AdConfigHelper.webCardInfo, so it is
		// set before bind.
		AdConfigHelper.webCardInfo = new AdConfigHelper.WebCardInfo();
		AdConfigHelper.webCardInfo.h5Url = "https://example.com/splash-card.html";
		bind(new SplashWebCardPresenter());
		KsAdWebView webView = context.rootView.findViewById(R.id.ksad_splash_web_card_webView);
		assertEquals(View.VISIBLE, webView.getVisibility());
		assertEquals("https://example.com/splash-card.html", shadowOf(webView).getLastLoadedUrl());

		((JsBridge) shadowOf(webView).getJavascriptInterface("KwaiAd")).callAdBridge("clickAction", "{}");
		// The script interface registered as KwaiAd handles clickAction through the main looper;
		// idling delivers it, which gives one clicked callback and one click 1 report.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("clicked"), events);
		assertEquals(Arrays.asList("click 1"), ClickReporter.REPORTS);
	}

	@Test
	public void webCardStaysHiddenWithoutAPage() {
		// No web card page is set in this test, and the card's web view is left GONE.
		bind(new SplashWebCardPresenter());
		assertEquals(View.GONE, context.rootView.findViewById(R.id.ksad_splash_web_card_webView).getVisibility());
	}
}
