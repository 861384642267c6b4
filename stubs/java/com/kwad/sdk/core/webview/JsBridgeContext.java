// Plain stand-in of the ad SDK's internal context of a web page that talks to the SDK.
package com.kwad.sdk.core.webview;

import android.view.View;
import android.webkit.WebView;

import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONObject;

public class JsBridgeContext {

	public AdTemplate adTemplate;
	public int screenOrientation;
	public View rootView;
	public View containerView;
	public WebView webView;
	public JSONObject extraData;
	public JSONObject jsBridgeConfig;
}
