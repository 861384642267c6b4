// Plain stand-in of the ad SDK's public KsSplashScreenAd: only the interaction listener that the
// SDK's own splash presenters call.
package com.kwad.sdk.api;

public interface KsSplashScreenAd {

	interface SplashScreenAdInteractionListener {
		void onAdClicked();

		void onAdShowEnd();

		void onAdShowError(int code, String extra);

		void onAdShowStart();
	}
}
