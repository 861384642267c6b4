/*
 * Adds the reward icon, call button and a delayed close button, whose delay depends on whether the
 * app is installed.
 */
package com.kwad.sdk.reward.endcard;

import com.kwad.sdk.core.config.AdConfigHelper;
import com.kwad.sdk.reward.Presenter;
import com.kwad.sdk.reward.endcard.button.CallButtonPresenter;
import com.kwad.sdk.reward.endcard.button.CloseButtonPresenter;
import com.kwad.sdk.reward.endcard.button.RewardIconPresenter;

public class EndPagePresenter extends Presenter {

	public EndPagePresenter(boolean isAppInstalled) {
		addPresenter(new RewardIconPresenter());
		addPresenter(new CallButtonPresenter());
		// For example, a configured 3 becomes 3 * 1000L = 3000 ms, and the long literal keeps the
		// product out of int range.
		int closeButtonDelay = isAppInstalled
				? AdConfigHelper.getInstalledCloseButtonDelay()
				: AdConfigHelper.getCloseButtonDelay();
		// the configured delay is in seconds
		addPresenter(new CloseButtonPresenter(closeButtonDelay * 1000L).setDelayed(true));
	}

}
