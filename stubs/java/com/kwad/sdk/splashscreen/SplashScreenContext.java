// Plain stand-in of the ad SDK's internal context of a splash page, filled by the hosting page.
package com.kwad.sdk.splashscreen;

import android.view.View;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visible.VisibleHelper;
import com.kwad.sdk.splashscreen.player.SplashPlayer;

public class SplashScreenContext {

	public View rootView;
	public AdTemplate adTemplate;
	public SplashPlayer splashPlayer;
	public VisibleHelper visibleHelper = new VisibleHelper();
	public KsSplashScreenAd.SplashScreenAdInteractionListener interactionListener;
	public AdDownloadHelper downloadHelper;
}
