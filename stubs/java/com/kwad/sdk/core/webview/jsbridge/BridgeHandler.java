// Plain stand-in of the ad SDK's internal handler of one call a web page makes through JsBridge.
package com.kwad.sdk.core.webview.jsbridge;

public interface BridgeHandler {
	String getKey();

	void handleJsCall(String data);
}
