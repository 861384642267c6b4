/*
 * Builds the child presenter list for the end card of a reward ad from the ad template and a
 * playing flag. With the flag set, the choice depends on whether the advertised app is installed,
 * on configuration and on the template. With it clear, the choice depends on the template alone.
 * The child presenters are added inside the constructor.
 */
package com.kwad.sdk.reward.endcard;

import android.content.Context;

import com.kwad.sdk.core.config.AdConfigHelper;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdInfoUtils;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.reward.Presenter;
import com.kwad.sdk.reward.presenter.AdEndPresenter;
import com.kwad.sdk.reward.endcard.tailframe.LandingPagePresenter;
import com.kwad.sdk.reward.endcard.tailframe.TailFramePresenter;
import com.kwad.sdk.reward.endcard.tailframe.WebCardPresenter;

public class EndCardPresenter extends Presenter {

	public AdInfo adInfo;
	public AdTemplate adTemplate;

	/**
	 * adInfo is derived before branching because the playing branch reads it to check installation
	 * and configuration.
	 */
	public EndCardPresenter(Context context, AdTemplate adTemplate, boolean isVideoPlaying) {
		this.adTemplate = adTemplate;
		adInfo = AdInfoHelper.getAdInfo(this.adTemplate);
		if (isVideoPlaying) {
			addTailFramePresenters(context);
		} else {
			addPresentersWithoutAdInfo();
		}
	}

	private void addTailFramePresenters(Context context) {
		// If the app is installed, no tail frame, web card or landing page presenter is added, so
		// the list holds at most the AdEndPresenter.
		final boolean isAppInstalled = AdInfoUtils.isAppInstalled(adInfo, context);
		final boolean isEndCardEnabled = AdConfigHelper.isAdEndEnabled(adInfo, context);
		if (isEndCardEnabled) {
			addPresenter(new AdEndPresenter());
		}
		if (!isAppInstalled) {
			addPresenter(new TailFramePresenter());
			if (AdInfoHelper.isWebCardEnabled(adTemplate, context)) {
				addPresenter(new WebCardPresenter());
			}

			if (AdInfoHelper.hasLandingPage(adTemplate)) {
				addPresenter(new LandingPagePresenter());
			}
		}

	}

	/**
	 * The tail frame is always added here, and the web card check uses the template alone, with no
	 * Context.
	 */
	private void addPresentersWithoutAdInfo() {
		addPresenter(new TailFramePresenter());
		if (AdTemplateHelper.hasWebCard(adTemplate)) {
			addPresenter(new WebCardPresenter());
		}
		if (AdInfoHelper.hasLandingPage(adTemplate)) {
			addPresenter(new LandingPagePresenter());
		}
	}
}
