// Plain stand-in of the ad SDK's internal handler of a web page's "getData" call: it hands the page
// the ad's texts, calling back the JavaScript function the page named.
package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.jsbridge.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAdDataHandler implements BridgeHandler {

	private final JsBridgeContext context;

	public GetAdDataHandler(JsBridgeContext context) {
		this.context = context;
	}

	@Override
	public String getKey() {
		return "getData";
	}

	@Override
	public void handleJsCall(String callback) {
		AdInfo adInfo = context.adTemplate.adInfo;
		JSONObject data = new JSONObject();
		try {
			data.put("appName", adInfo.appName);
			data.put("description", adInfo.adDescription);
			data.put("callText", adInfo.callText);
		} catch (JSONException e) {
			return;
		}
		context.webView.evaluateJavascript(callback + "(" + JSONObject.quote(data.toString()) + ")", null);
	}
}
