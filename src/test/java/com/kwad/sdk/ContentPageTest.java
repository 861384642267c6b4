/*
 * Drives the SDK's bottom-bar and widget-strip presenters on plain Robolectric activities and
 * asserts on view text and visibility, started intents and the static ClickReporter.REPORTS list.
 * Each test builds a KwadPages.ContentPage with one presenter, or a bare PhotoWidgetAdPresenter,
 * binds it to a DetailContext, then fires clicks, player state changes or looper idles.
 * KwadPages.reset in setUp clears the shared reports and config, so each test's report assertions
 * see only its own entries.
 */
package com.kwad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.contentalliance.detail.bottombar.AuthorNamePresenter;
import com.kwad.sdk.contentalliance.detail.bottombar.DescribePresenter;
import com.kwad.sdk.contentalliance.detail.bottombar.MarqueePresenter;
import com.kwad.sdk.contentalliance.detail.photo.newui.MarqueeView;
import com.kwad.sdk.contentalliance.detail.photo.presenter.PhotoWidgetAdPresenter;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeLauncher;
import com.kwad.sdk.contentalliance.detail.DetailContext;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.PhotoAdCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The content page's bottom bar (author, description, marquee) and the widget ad strip over a photo. */
@RunWith(RobolectricTestRunner.class)
public class ContentPageTest {

	private Activity activity;

	@Before
	public void setUp() {
		// Reports and config are static, so without this reset an earlier test's entries would
		// leak into the REPORTS assertions.
		KwadPages.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void authorNameShowsTheAuthorAndOpensTheirPage() {
		AdTemplate content = KwadPages.content();
		KwadPages.ContentPage page = new KwadPages.ContentPage(activity, content, new AuthorNamePresenter()).bind();
		assertEquals("Mia", ((TextView) page.view(R.id.ksad_bottom_author_name)).getText().toString());
		// The content's 12345 plays are expected as 1.2w, that is 12345 / 10000 shown to one
		// decimal.
		assertEquals("1.2w", ((TextView) page.view(R.id.ksad_bottom_play_times)).getText().toString());

		// The click goes to the container rather than the name text, so the presenter's listener
		// is expected on the container.
		page.view(R.id.ksad_bottom_author_name_container).performClick();
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(ProfileHomeLauncher.ACTION, started.getAction());
		// Author id 5 from KwadPages.content travels as a long extra; the default 0 would mean the
		// extra was absent.
		assertEquals(5L, started.getLongExtra("authorId", 0));
		assertTrue(content.mIsNotNeedAvatarGuider);
		assertEquals(Arrays.asList("event 3"), ClickReporter.REPORTS);
	}

	@Test
	public void anAdsAuthorFallsBackToTheDefaultNameAndItsClickStartsTheDownload() {
		AdTemplate ad = KwadPages.appAd();
		// With no advertiser name the presenter is expected to fall back to the default username
		// string resource.
		ad.adInfo.advertiserName = null;
		KwadPages.ContentPage page = new KwadPages.ContentPage(activity, ad, new AuthorNamePresenter()).bind();
		assertEquals(activity.getString(R.string.ksad_ad_default_username),
				((TextView) page.view(R.id.ksad_bottom_author_name)).getText().toString());

		// For an app ad the same container click starts a view intent whose data is the ad's
		// download URL instead of opening a profile.
		page.view(R.id.ksad_bottom_author_name_container).performClick();
		assertEquals("https://example.com/puzzle.apk",
				shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
		assertEquals(Arrays.asList("click 24"), ClickReporter.REPORTS);
	}

	@Test
	public void anAdsDescriptionEndsInItsLogoAndItsClickShowsTheFrontPage() {
		KwadPages.ContentPage page = new KwadPages.ContentPage(activity, KwadPages.webAd(), new DescribePresenter()).bind();
		TextView describe = page.view(R.id.ksad_bottom_content_describe);
		// The text is read only after idling, since the logo span is expected to be attached by a
		// task posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(describe.getText().toString().startsWith("A new puzzle each day"));
		// Exactly one ImageSpan is expected over the whole text, the logo that follows the
		// description.
		assertEquals(1, ((Spanned) describe.getText()).getSpans(0, describe.length(), ImageSpan.class).length);

		describe.performClick();
		// The web ad has a landing page URL and no download URL, so its click is expected to
		// reveal the front page view.
		assertEquals(View.VISIBLE, page.view(R.id.ksad_ad_web_front_page).getVisibility());
		assertEquals(Arrays.asList("click 25"), ClickReporter.REPORTS);
	}

	@Test
	public void marqueeScrollsWhileTheVideoPlays() {
		KwadPages.ContentPage page = new KwadPages.ContentPage(activity, KwadPages.content(), new MarqueePresenter()).bind();
		MarqueeView marquee = page.view(R.id.ksad_bottom_marquee_tip);
		assertEquals("Mia", marquee.getText().toString());

		// Start and play each need a 200 ms idle before the marquee runs, while pause and a hidden
		// page clear the ellipsize at once, with no idle.
		page.context.videoPlayer.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(TextUtils.TruncateAt.MARQUEE, marquee.getEllipsize());
		page.context.videoPlayer.pause();
		assertNull(marquee.getEllipsize());
		page.context.videoPlayer.play();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(TextUtils.TruncateAt.MARQUEE, marquee.getEllipsize());
		page.context.setPageVisible(false);
		assertNull(marquee.getEllipsize());
	}

	/**
	 * Sets requestAdWidgetWithPosition to 2 on the photo, so a presenter built for position 2 is
	 * expected to show the ad and one for position 1 to stay GONE. The context's adTemplate is
	 * overwritten on each call, so each presenter is bound while its own photo is current.
	 */
	private PhotoWidgetAdPresenter widget(AdTemplate photo, int position, DetailContext context) {
		photo.photoInfo.photoAd.requestAdWidgetWithPosition = 2;
		PhotoWidgetAdPresenter presenter = new PhotoWidgetAdPresenter(position);
		presenter.create(activity);
		context.adTemplate = photo;
		presenter.bind(context);
		return presenter;
	}

	@Test
	public void widgetStripShowsTheLoadedAdOnlyAtItsPosition() {
		DetailContext context = new DetailContext();
		PhotoWidgetAdPresenter top = widget(KwadPages.content(), 1, context);
		PhotoWidgetAdPresenter bottom = widget(KwadPages.content(), 2, context);
		// Idling lets the widget's ad load finish before visibility and tips text are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, top.rootView.getVisibility());
		assertEquals(View.VISIBLE, bottom.rootView.getVisibility());
		assertEquals("下载APP", bottom.tipsView.getText().toString());

		// Two presenters share this context, yet a single pv entry is expected once the page
		// becomes visible.
		context.setPageVisible(true);
		assertEquals(Arrays.asList("pv 0"), ClickReporter.REPORTS);
	}

	@Test
	public void widgetStripClickStartsTheAppDownload() {
		AdTemplate photo = KwadPages.content();
		// The id is set before the app ad is cached for this photo; the strip is then expected
		// visible right after bind, with no idle.
		photo.photoInfo.photoId = 12;
		PhotoAdCache.put(photo.photoInfo, KwadPages.appAd());
		PhotoWidgetAdPresenter bottom = widget(photo, 2, new DetailContext());
		assertEquals(View.VISIBLE, bottom.rootView.getVisibility());

		bottom.rootView.performClick();
		assertEquals("https://example.com/puzzle.apk",
				shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
		// After the click the tips switch to the in-progress download text and the progress text
		// starts at 0%.
		assertEquals("下载中...", bottom.tipsView.getText().toString());
		assertEquals("0%", bottom.downloadTextView.getText().toString());
		assertEquals(Arrays.asList("action 106"), ClickReporter.REPORTS);
	}
}
