/*
 * Binds the optional landing page from callerContext into its container, loads it, and shows it
 * once playback completes. Binding sets callerContext.isClosing to true. The other end-card
 * presenters check that flag and skip their playback work until the page's state listener reports
 * otherwise. Clicks from the page's scripts and the page's close callback are forwarded to the
 * page controller.
 */
package com.kwad.sdk.reward.endcard.tailframe;

import android.widget.FrameLayout;

import com.kwad.sdk.R;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.jshandler.listener.JsCallParams;
import com.kwad.sdk.core.webview.jshandler.listener.JsInteractionListener;
import com.kwad.sdk.page.LandingPage;
import com.kwad.sdk.reward.Presenter;
import com.kwad.sdk.reward.listener.PresenterListener;

public class LandingPagePresenter extends Presenter {

	public FrameLayout container;

	public PresenterListener pageStateListener = new PresenterListener() {
		@Override
		public void onPlayCompleted() {
			// This checks isFinished rather than isClosing, because this presenter itself holds
			// isClosing true.
			if (callerContext.isFinished) {
				return;
			}
			if (callerContext.landingPage != null) {
				callerContext.landingPage.show();
			}
		}
	};

	public JsInteractionListener jsInteractionListener = new JsInteractionListener() {
		@Override
		public void onAdClicked(JsCallParams params) {
			callerContext.pageController.onAdClicked();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		container = (FrameLayout) findViewById(R.id.ksad_landing_page_container);
	}

	@Override
	public void onBind() {
		super.onBind();
		final AdTemplate adTemplate = callerContext.adTemplate;
		final LandingPage landingPage = callerContext.landingPage;
		if (landingPage != null) {
			// isClosing is set before loading, so other presenters' playback callbacks stay idle
			// until the landing page reports a state change.
			callerContext.isClosing = true;
			landingPage.setJsInteractionListener(jsInteractionListener);
			landingPage.bind(
					container,
					callerContext.touchCoordsProvider,
					adTemplate);
			landingPage.setStateListener(new LandingPage.StateListener() {
				@Override
				public void onStateChanged(boolean isClosing) {
					callerContext.isClosing = isClosing;
				}
			});
			landingPage.setActivity(callerContext.activity);
			landingPage.load();
			landingPage.setCallback(new LandingPage.Callback() {
				@Override
				public void onClose() {
					if (callerContext.pageController != null) {
						callerContext.pageController.onPageClosed();
					}
				}
			});
			// The playback listener is registered only when a landing page exists. Removing it on
			// unbind has no effect otherwise.
			callerContext.addListener(pageStateListener);
		}
	}

	@Override
	public void onUnbind() {
		super.onUnbind();
		callerContext.removeListener(pageStateListener);
	}
}
