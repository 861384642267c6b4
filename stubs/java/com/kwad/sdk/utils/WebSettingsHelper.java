// Plain stand-in of the ad SDK's internal WebSettingsHelper: the settings its web pages need.
package com.kwad.sdk.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebSettingsHelper {

	public static WebSettings init(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		return settings;
	}
}
