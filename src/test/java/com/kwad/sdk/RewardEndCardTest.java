/*
 * Binds RewardPage with an EndCardPresenter and an EndPagePresenter and checks what the end card
 * shows once showEndPage is called on the context. It covers the tail frame for the portrait app
 * ad, the reward icon and call button, the close button after its delay, a landing page for a web
 * ad and a web card in the tail frame's place. The landing page and web card are put on the
 * context before bind, since bind is where they are expected in their containers. Clicks are
 * checked through ClickReporter.REPORTS and the PageController events.
 */
package com.kwad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.page.LandingPage;
import com.kwad.sdk.page.WebCardView;
import com.kwad.sdk.reward.endcard.EndCardPresenter;
import com.kwad.sdk.reward.endcard.EndPagePresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The reward video's end card: tail frame, reward icon, call and close buttons, landing page, web card. */
@RunWith(RobolectricTestRunner.class)
public class RewardEndCardTest {

	private Activity activity;

	@Before
	public void setUp() {
		KwadPages.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private KwadPages.RewardPage page(AdTemplate template) {
		// The same template goes to the page's context and to EndCardPresenter, so both work on
		// one object; page is left unbound so a test can add to the context first.
		return new KwadPages.RewardPage(activity, template, new EndCardPresenter(activity, template, true),
				new EndPagePresenter(false));
	}

	@Test
	public void videoEndShowsTheTailFrameAndButtonsWhoseClicksReachTheAd() {
		KwadPages.RewardPage page = page(KwadPages.appAd()).bind();
		// The end page is shown directly through the context instead of by completing playback.
		page.context.showEndPage();
		View tailFrame = page.view(R.id.ksad_video_portrait_vertical);
		assertEquals(View.VISIBLE, tailFrame.getVisibility());
		assertEquals(View.GONE, page.view(R.id.ksad_video_landscape_vertical).getVisibility());
		assertEquals(View.VISIBLE, page.view(R.id.ksad_end_right_call_btn).getVisibility());
		View rewardIcon = page.view(R.id.ksad_end_reward_icon);
		assertEquals(View.VISIBLE, rewardIcon.getVisibility());

		tailFrame.performClick();
		rewardIcon.performClick();
		assertEquals("https://example.com/puzzle.apk",
				shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
		// The show report comes first, then one click report per click in click order, and each
		// click also reaches the controller as adClicked.
		assertEquals(Arrays.asList("show 17", "click 2", "click 41"), ClickReporter.REPORTS);
		assertEquals(Arrays.asList("adClicked", "adClicked"), page.events);

		page.unbind();
		// Unbinding hides the tail frame again.
		assertEquals(View.GONE, tailFrame.getVisibility());
	}

	@Test
	public void closeButtonFadesInAfterItsDelay() {
		KwadPages.RewardPage page = page(KwadPages.appAd()).bind();
		page.context.showEndPage();
		View close = page.view(R.id.ksad_end_close_btn);
		assertEquals(View.GONE, close.getVisibility());
		// Idling 3 seconds matches closeButtonDelay 3 from reset; before that the button is still
		// GONE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, close.getVisibility());
	}

	@Test
	public void landingPageTakesOverTheEndAndTellsThePageWhenClosed() {
		KwadPages.RewardPage page = page(KwadPages.webAd());
		LandingPage landingPage = new LandingPage(activity);
		page.context.landingPage = landingPage;
		page.bind();
		// Binding with a landing page is expected to set isClosing and place the landing page as
		// the container's first child.
		assertTrue(page.context.isClosing);
		assertEquals(landingPage, ((FrameLayout) page.view(R.id.ksad_landing_page_container)).getChildAt(0));

		page.context.showEndPage();
		assertEquals(View.VISIBLE, landingPage.getVisibility());
		// With the landing page shown, the tail frame and call button stay GONE.
		assertEquals(View.GONE, page.view(R.id.ksad_video_portrait_vertical).getVisibility());
		assertEquals(View.GONE, page.view(R.id.ksad_end_right_call_btn).getVisibility());

		// Closing the landing page clears isClosing and reports pageClosed through the
		// PageController.
		landingPage.close();
		assertFalse(page.context.isClosing);
		assertEquals(Arrays.asList("pageClosed"), page.events);
	}

	@Test
	public void webCardIsBoundInPlaceOfTheTailFrameAndPassesItsClicks() {
		AdTemplate template = KwadPages.appAd();
		// Setting a web card URL makes the end card bind the web card instead of showing the tail
		// frame.
		template.adInfo.webCardUrl = "https://example.com/card.html";
		KwadPages.RewardPage page = page(template);
		WebCardView webCard = new WebCardView(activity);
		page.context.webCardView = webCard;
		page.bind();
		assertEquals(webCard, ((FrameLayout) page.view(R.id.ksad_web_card_container)).getChildAt(0));
		assertTrue(webCard.isReady());

		page.context.showEndPage();
		assertEquals(View.GONE, page.view(R.id.ksad_video_portrait_vertical).getVisibility());
		// The bridge's click is delivered through the main looper, so adClicked appears only after
		// the idle.
		webCard.getJsBridge().callAdBridge("clickAction", "{}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("adClicked"), page.events);

		page.unbind();
		// Unbinding is expected to leave the web card no longer ready.
		assertFalse(webCard.isReady());
	}
}
