// Plain stand-in of the ad SDK's internal reward-page controller, implemented by the hosting page:
// the presenters tell it of ad clicks, call and close clicks and the page's closing.
package com.kwad.sdk.reward.listener;

public interface PageController {
	void onAdClicked();

	void onCallClick();

	void onCloseClick();

	void onCloseClicked(boolean skipped);

	void onPageClosed();
}
