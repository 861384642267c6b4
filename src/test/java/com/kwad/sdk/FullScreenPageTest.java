/*
 * Binds one RewardPage carrying the 15 s app ad and five full-screen presenters, then feeds
 * progress and completion through the context's playerListenerHub. It checks the countdown, call
 * button, skip icon, toolbars and end-page buttons, plus the PageController callbacks recorded in
 * page.events. Progress is passed as total and current milliseconds, and every threshold here
 * comes from the ad's fields or from the values KwadPages.reset restores.
 */
package com.kwad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.fullscreen.overlay.CallButtonPresenter;
import com.kwad.sdk.fullscreen.overlay.CloseButtonPresenter;
import com.kwad.sdk.fullscreen.overlay.CountDownPresenter;
import com.kwad.sdk.fullscreen.timed.TimedActionPresenter;
import com.kwad.sdk.fullscreen.toolbar.ToolbarPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The full-screen video page: toolbar, countdown, call and close overlay, then the end page's buttons. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPageTest {

	private Activity activity;
	private KwadPages.RewardPage page;

	@Before
	public void setUp() {
		KwadPages.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The page is built and bound fresh for every test after reset, so closeShowTime is 5000
		// and REPORTS and events start empty.
		page = new KwadPages.RewardPage(activity, KwadPages.appAd(), new ToolbarPresenter(), new CountDownPresenter(),
				new CallButtonPresenter(), new CloseButtonPresenter(), new TimedActionPresenter()).bind();
	}

	@Test
	public void countdownCountsDownWithThePlayback() {
		TextView countDown = page.view(R.id.ksad_video_count_down);
		// Before any progress the countdown shows the ad's full 15 seconds.
		assertEquals("15", countDown.getText().toString());
		page.context.playerListenerHub.progress(15000, 4400);
		// Remaining 10600 ms shows 11 and remaining 400 ms shows 0, so the remaining seconds are
		// rounded to the nearest whole second.
		assertEquals("11", countDown.getText().toString());
		page.context.playerListenerHub.progress(15000, 14600);
		assertEquals("0", countDown.getText().toString());
	}

	@Test
	public void callButtonShowsFromItsTimeAndStartsTheDownload() {
		TextView call = page.view(R.id.ksad_detail_call_btn);
		// 2900 ms keeps the button hidden and 3000 ms shows it, matching callButtonShowMillis of
		// 3000, so the threshold is inclusive.
		page.context.playerListenerHub.progress(15000, 2900);
		assertEquals(View.GONE, call.getVisibility());
		page.context.playerListenerHub.progress(15000, 3000);
		assertEquals(View.VISIBLE, call.getVisibility());
		assertEquals("Install", call.getText().toString());

		call.performClick();
		Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("https://example.com/puzzle.apk", started.getDataString());
		// The show report from the button appearing comes before the click report from the click.
		assertEquals(Arrays.asList("show 18", "click 40"), ClickReporter.REPORTS);
		assertEquals(Arrays.asList("callClick"), page.events);
	}

	@Test
	public void closeLeavesTheVideoForTheEndPageWhoseCloseButtonClosesIt() {
		ImageView skip = page.view(R.id.ksad_skip_icon);
		// 4000 ms keeps the skip icon hidden and 5000 ms shows it, the closeShowTime of 5000 set
		// by reset.
		page.context.playerListenerHub.progress(15000, 4000);
		assertEquals(View.GONE, skip.getVisibility());
		page.context.playerListenerHub.progress(15000, 5000);
		assertEquals(View.VISIBLE, skip.getVisibility());

		// Skipping is expected to stop the player and swap the video toolbar for the end toolbar,
		// with the end call button already filled from the ad.
		skip.performClick();
		assertTrue(page.context.playerListenerHub.isStopped());
		assertEquals(View.GONE, page.view(R.id.ksad_play_detail_top_toolbar).getVisibility());
		assertEquals(View.VISIBLE, page.view(R.id.ksad_play_end_top_toolbar).getVisibility());
		TextView endCall = page.view(R.id.ksad_end_right_call_btn);
		assertEquals("Install", endCall.getText().toString());
		assertEquals(View.VISIBLE, endCall.getVisibility());

		View endClose = page.view(R.id.ksad_end_close_btn);
		assertEquals(View.VISIBLE, endClose.getVisibility());
		endClose.performClick();
		assertTrue(activity.isFinishing());
		// The expected order is the skip's closeClick, then pageClosed, then closeClicked from the
		// end close button.
		assertEquals(Arrays.asList("closeClick", "pageClosed", "closeClicked"), page.events);
	}

	@Test
	public void videoEndSwitchesTheToolbarAndUnbindStopsListening() {
		// Completing playback alone is enough to show the end toolbar, without any skip click.
		page.context.playerListenerHub.complete();
		assertEquals(View.VISIBLE, page.view(R.id.ksad_play_end_top_toolbar).getVisibility());

		page.unbind();
		// After unbind and destroy, progress at 10000 ms must leave the countdown at 15, showing
		// the presenters no longer listen.
		page.context.playerListenerHub.progress(15000, 10000);
		assertEquals("15", ((TextView) page.view(R.id.ksad_video_count_down)).getText().toString());
	}
}
