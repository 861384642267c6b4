// Plain stand-in of the ad SDK's internal JsCallParams: the data a web page passed with its call.
package com.kwad.sdk.core.webview.jshandler.listener;

public class JsCallParams {

	public final String data;

	public JsCallParams(String data) {
		this.data = data;
	}
}
