// Plain stand-in of the ad SDK's internal listener: the video detail page is hidden for the end page.
package com.kwad.sdk.reward.listener;

public interface PageHideListener {
	void onPageHide();
}
