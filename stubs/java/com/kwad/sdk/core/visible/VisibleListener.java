// Plain stand-in of the ad SDK's internal listener of a page coming into and out of sight.
package com.kwad.sdk.core.visible;

public interface VisibleListener {
	void onPageVisible();

	void onPageInvisible();
}
