// Plain stand-in of the ad SDK's internal listener of clicks made inside its web pages.
package com.kwad.sdk.core.webview.jshandler.listener;

public interface JsInteractionListener {
	void onAdClicked(JsCallParams params);
}
