// Plain stand-in of the ad SDK's internal listener of a content page coming into and out of sight.
package com.kwad.sdk.contentalliance.listener;

public interface PageListener {
	void onPageVisible();

	void onPageInvisible();
}
