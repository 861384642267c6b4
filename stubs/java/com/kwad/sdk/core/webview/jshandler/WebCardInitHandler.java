// Plain stand-in of the ad SDK's internal handler of a web card's "ready" call: it notes it.
package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.webview.jsbridge.BridgeHandler;

public class WebCardInitHandler implements BridgeHandler {

	public boolean initialized;

	@Override
	public String getKey() {
		return "initKsAdFrame";
	}

	@Override
	public void handleJsCall(String data) {
		initialized = true;
	}
}
