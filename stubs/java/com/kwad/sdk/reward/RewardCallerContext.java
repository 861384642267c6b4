// Plain stand-in of the ad SDK's internal context of a reward or full-screen video page, the object
// its presenters read as callerContext / pageContext (the SDK never names its type). The hosting page
// fills the fields; showEndPage() leaves the video for the end page and tells the listeners.
package com.kwad.sdk.reward;

import android.app.Activity;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.page.LandingPage;
import com.kwad.sdk.page.WebCardView;
import com.kwad.sdk.reward.listener.PageController;
import com.kwad.sdk.reward.listener.PageHideListener;
import com.kwad.sdk.reward.listener.PlayStateListener;
import com.kwad.sdk.reward.listener.PresenterListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RewardCallerContext {

	public Activity activity;
	public AdTemplate adTemplate;
	public AdDownloadHelper downloadHelper;
	public PageController pageController;
	public AdBaseFrameLayout touchCoordsProvider;
	public JSONObject reportSource;
	public LandingPage landingPage;
	public WebCardView webCardView;
	public int orientation;
	public boolean isCallSupported;
	public boolean isCallAllowed;
	public boolean isClosing;
	public boolean isFinished;
	public VideoPlayer playerListenerHub = new VideoPlayer();
	public final List<PlayStateListener> pageListeners = new ArrayList<>();

	private final List<PresenterListener> listeners = new ArrayList<>();
	private final List<PageHideListener> pageHideListeners = new ArrayList<>();
	private boolean endPageShown;

	public void addListener(PresenterListener listener) {
		listeners.add(listener);
	}

	public void removeListener(PresenterListener listener) {
		listeners.remove(listener);
	}

	public void addPageListener(PageHideListener listener) {
		pageHideListeners.add(listener);
	}

	public void removePageListener(PageHideListener listener) {
		pageHideListeners.remove(listener);
	}

	public void showEndPage() {
		if (endPageShown) {
			return;
		}
		endPageShown = true;
		for (PageHideListener listener : new ArrayList<>(pageHideListeners)) {
			listener.onPageHide();
		}
		for (PresenterListener listener : new ArrayList<>(listeners)) {
			listener.onPlayCompleted();
		}
	}
}
