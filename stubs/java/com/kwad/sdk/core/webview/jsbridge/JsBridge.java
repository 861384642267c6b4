// Plain stand-in of the ad SDK's internal JsBridge, the object a web page calls (as window.KwaiAd):
// callAdBridge(key, data) runs the handler registered under that key on the main thread.
package com.kwad.sdk.core.webview.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class JsBridge {

	private final Map<String, BridgeHandler> handlers = new HashMap<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean destroyed;

	public JsBridge(WebView webView) {
	}

	public void registerHandler(BridgeHandler handler) {
		handlers.put(handler.getKey(), handler);
	}

	@JavascriptInterface
	public void callAdBridge(final String key, final String data) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				BridgeHandler handler = handlers.get(key);
				if (!destroyed && handler != null) {
					handler.handleJsCall(data);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		handlers.clear();
	}
}
