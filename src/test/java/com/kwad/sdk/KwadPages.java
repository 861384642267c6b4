/*
 * Builds the view trees and contexts the SDK presenters read in the tests. Factory methods return
 * ad templates (an app ad, a web ad derived from it, plain content), reset restores the static
 * ClickReporter and AdConfigHelper values, and RewardPage, ContentPage and splashPage lay views
 * out under the ids the presenters look up. The page classes collect presenters in their
 * constructors; bind then calls create on the root view before bind with the context, and tests
 * fetch views through view. RewardPage also serves as the PageController and records each callback
 * name in events.
 */
package com.kwad.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.contentalliance.detail.DetailContext;
import com.kwad.sdk.contentalliance.detail.ad.presenter.frontpage.AdWebFrontPage;
import com.kwad.sdk.contentalliance.detail.photo.newui.MarqueeView;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.core.config.AdConfigHelper;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.reward.RewardCallerContext;
import com.kwad.sdk.reward.listener.PageController;
import com.kwad.sdk.reward.widget.tailframe.TailFrameLandscapeHorizontal;
import com.kwad.sdk.reward.widget.tailframe.TailFrameLandscapeVertical;
import com.kwad.sdk.reward.widget.tailframe.TailFramePortraitHorizontal;
import com.kwad.sdk.reward.widget.tailframe.TailFramePortraitVertical;
import com.kwad.sdk.splashscreen.SplashScreenContext;
import com.kwad.sdk.splashscreen.player.SplashPlayer;
import com.kwad.sdk.widget.AnimatedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the ad SDK's own presenters, as the SDK does it: a page's views with the ids
 * the presenters look up, its context holding a stand-in ad template, and the presenter tree created
 * on the views and bound to the context. The tests then drive the events and unbind.
 */
final class KwadPages {

	private KwadPages() {
	}

	/** An app ad: 15 s of video, its call button from 3 s on. */
	static AdTemplate appAd() {
		AdTemplate template = new AdTemplate();
		template.mAdScene = new SceneImpl();
		template.photoInfo.photoId = 7;
		AdInfo ad = new AdInfo();
		ad.appName = "Puzzle Park";
		ad.appPackageName = "com.example.puzzle";
		ad.appDownloadUrl = "https://example.com/puzzle.apk";
		ad.advertiserName = "Example Games";
		ad.adDescription = "A new puzzle each day";
		ad.adSourceDescription = "Ad";
		ad.callText = "Install";
		ad.videoDurationSeconds = 15;
		// 3000 ms is the boundary FullScreenPageTest checks the call button against, and 15 s is
		// the countdown's starting value.
		ad.callButtonShowMillis = 3000;
		// A 720 by 1280 material is taller than wide; RewardEndCardTest expects the portrait
		// vertical tail frame for it.
		ad.adMaterialInfo.materialFeature.width = 720;
		ad.adMaterialInfo.materialFeature.height = 1280;
		template.adInfo = ad;
		return template;
	}

	/** A web ad: its clicks go to its landing page. */
	static AdTemplate webAd() {
		// Starts from appAd, so it keeps the text, durations and sizes; only the package and
		// download URL are cleared and a landing page URL is set.
		AdTemplate template = appAd();
		template.adInfo.appPackageName = null;
		template.adInfo.appDownloadUrl = null;
		template.adInfo.landingPageUrl = "https://example.com/offer";
		return template;
	}

	/** Plain content: a photo and its author. */
	static AdTemplate content() {
		AdTemplate template = new AdTemplate();
		template.mAdScene = new SceneImpl();
		template.photoInfo.photoId = 11;
		template.photoInfo.authorId = 5;
		template.photoInfo.authorName = "Mia";
		template.photoInfo.description = "Sunset";
		// 12345 plays is the value ContentPageTest expects shown as 1.2w.
		template.photoInfo.playTimes = 12345;
		return template;
	}

	/** Puts the SDK's config and reports back to their start. */
	static void reset() {
		// These values are static and shared by every test in the run, so each setUp calls this
		// before building a page.
		ClickReporter.REPORTS.clear();
		// closeShowTime 5000 is the millisecond point the skip icon appears at, and
		// closeButtonDelay 3 is the delay the end card test idles 3 seconds for.
		AdConfigHelper.closeShowTime = 5000;
		AdConfigHelper.closeText = null;
		AdConfigHelper.closeStyle = 0;
		AdConfigHelper.closeDelaySeconds = 0;
		AdConfigHelper.closeButtonDelay = 3;
		AdConfigHelper.webCardInfo = null;
	}

	/**
	 * Sets id and visibility before adding, so the view is already in the tree under its id when
	 * presenters look it up; it returns the view with the type passed in, so callers can nest
	 * children in it.
	 */
	static <V extends View> V add(ViewGroup parent, V view, int id, int visibility) {
		view.setId(id);
		view.setVisibility(visibility);
		parent.addView(view);
		return view;
	}

	/** A reward or full-screen video page: the video's overlay, its end card and the two toolbars. */
	static final class RewardPage implements PageController {
		/**
		 * Callback names in call order, compared whole by the tests.
		 */
		final List<String> events = new ArrayList<>();
		final AdBaseFrameLayout root;
		/**
		 * One context per page, handed to the presenters on bind; the constructor fills its
		 * activity, template, download helper, page controller and touch source.
		 */
		final RewardCallerContext context = new RewardCallerContext();
		/**
		 * Holds the passed presenters through addPresenter; the page only calls create, bind,
		 * unbind and destroy on this root.
		 */
		final Presenter presenter = new Presenter();

		RewardPage(Activity activity, AdTemplate template, com.kwad.sdk.mvp.Presenter... presenters) {
			root = new AdBaseFrameLayout(activity);
			// Every view starts GONE except the landing page and web card containers, so
			// visibility checks show what the presenters changed.
			add(root, new FrameLayout(activity), R.id.ksad_play_detail_top_toolbar, View.GONE);
			add(root, new FrameLayout(activity), R.id.ksad_play_end_top_toolbar, View.GONE);
			add(root, new TextView(activity), R.id.ksad_video_count_down, View.GONE);
			add(root, new TextView(activity), R.id.ksad_detail_call_btn, View.GONE);
			add(root, new ImageView(activity), R.id.ksad_skip_icon, View.GONE);
			add(root, new TextView(activity), R.id.ksad_top_toolbar_close_tip, View.GONE);
			add(root, new TextView(activity), R.id.ksad_end_left_call_btn, View.GONE);
			add(root, new TextView(activity), R.id.ksad_end_right_call_btn, View.GONE);
			add(root, new ImageView(activity), R.id.ksad_end_close_btn, View.GONE);
			// The reward icon is nested in its layout, so a test can click the icon itself.
			ViewGroup icons = add(root, new LinearLayout(activity), R.id.ksad_end_reward_icon_layout, View.GONE);
			add(icons, new ImageView(activity), R.id.ksad_end_reward_icon, View.GONE);
			add(root, new AnimatedImageView(activity), R.id.ksad_end_reward_icon_new_left, View.GONE);
			add(root, new AnimatedImageView(activity), R.id.ksad_end_reward_icon_new_right, View.GONE);
			add(root, new TailFramePortraitVertical(activity), R.id.ksad_video_portrait_vertical, View.GONE);
			add(root, new TailFramePortraitHorizontal(activity), R.id.ksad_video_portrait_horizontal, View.GONE);
			add(root, new TailFrameLandscapeVertical(activity), R.id.ksad_video_landscape_vertical, View.GONE);
			add(root, new TailFrameLandscapeHorizontal(activity), R.id.ksad_video_landscape_horizontal, View.GONE);
			add(root, new FrameLayout(activity), R.id.ksad_landing_page_container, View.VISIBLE);
			add(root, new FrameLayout(activity), R.id.ksad_web_card_container, View.VISIBLE);
			activity.setContentView(root);

			context.activity = activity;
			context.adTemplate = template;
			context.downloadHelper = new AdDownloadHelper(template, null);
			// The page itself is the controller, so presenter callbacks land in events.
			context.pageController = this;
			context.touchCoordsProvider = root;
			// Presenters are only collected here; nothing is created or bound until bind.
			for (com.kwad.sdk.mvp.Presenter p : presenters) {
				presenter.addPresenter(p);
			}
		}

		RewardPage bind() {
			// create runs on the root view before bind passes the context, and returning this lets
			// tests chain bind onto the constructor.
			presenter.create(root);
			presenter.bind(context);
			return this;
		}

		void unbind() {
			// Unbind comes before destroy; FullScreenPageTest checks that later progress no longer
			// changes the countdown.
			presenter.unbind();
			presenter.destroy();
		}

		@SuppressWarnings("unchecked")
		<V extends View> V view(int id) {
			// Unchecked cast to the type the caller assigns: a wrong type fails with
			// ClassCastException at the call site, and an unknown id gives null.
			return (V) root.findViewById(id);
		}

		@Override public void onAdClicked() { events.add("adClicked"); }
		@Override public void onCallClick() { events.add("callClick"); }
		@Override public void onCloseClick() { events.add("closeClick"); }
		@Override public void onCloseClicked(boolean skipped) { events.add("closeClicked"); }
		@Override public void onPageClosed() { events.add("pageClosed"); }
	}

	/** A content detail page's bottom bar, with the ad's web front page over it. */
	static final class ContentPage {
		final AdBaseFrameLayout root;
		final DetailContext context = new DetailContext();
		final Presenter presenter = new Presenter();

		ContentPage(Activity activity, AdTemplate template, com.kwad.sdk.mvp.Presenter... presenters) {
			root = new AdBaseFrameLayout(activity);
			// The root gets its own id, and the children carry the ids the bottom-bar and
			// front-page presenters look up.
			root.setId(R.id.ksad_root_container);
			// Only the author container starts VISIBLE; its two texts and the other views start
			// GONE, so the tests see what the presenters show.
			ViewGroup author = add(root, new LinearLayout(activity), R.id.ksad_bottom_author_name_container, View.VISIBLE);
			add(author, new TextView(activity), R.id.ksad_bottom_author_name, View.GONE);
			add(author, new TextView(activity), R.id.ksad_bottom_play_times, View.GONE);
			add(root, new TextView(activity), R.id.ksad_bottom_content_describe, View.GONE);
			add(root, new MarqueeView(activity), R.id.ksad_bottom_marquee_tip, View.GONE);
			add(root, new AdWebFrontPage(activity), R.id.ksad_ad_web_front_page, View.GONE);
			activity.setContentView(root);
			context.adTemplate = template;
			// A new VideoPlayer per page; the marquee test drives it with start, pause and play.
			context.videoPlayer = new VideoPlayer();
			for (com.kwad.sdk.mvp.Presenter p : presenters) {
				presenter.addPresenter(p);
			}
		}

		ContentPage bind() {
			presenter.create(root);
			presenter.bind(context);
			return this;
		}

		@SuppressWarnings("unchecked")
		<V extends View> V view(int id) {
			return (V) root.findViewById(id);
		}
	}

	/** A splash page: the video, its sound switch and the web card over it. */
	static SplashScreenContext splashPage(Activity activity, AdTemplate template) {
		// Unlike the page classes, this returns only the context, and the caller creates and binds
		// its own presenters against context.rootView.
		FrameLayout root = new FrameLayout(activity);
		add(root, new DetailVideoView(activity), R.id.ksad_splash_video_player, View.GONE);
		add(root, new ImageView(activity), R.id.ksad_splash_sound, View.GONE);
		// the web card carries a background that the presenter makes see-through
		add(root, new KsAdWebView(activity), R.id.ksad_splash_web_card_webView, View.GONE)
				.setBackground(new ColorDrawable(Color.WHITE));
		activity.setContentView(root);
		SplashScreenContext context = new SplashScreenContext();
		context.rootView = root;
		context.adTemplate = template;
		context.splashPlayer = new SplashPlayer(activity);
		context.downloadHelper = new AdDownloadHelper(template, null);
		return context;
	}
}
