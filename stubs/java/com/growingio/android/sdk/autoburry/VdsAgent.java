// Plain stand-in of growingio's VdsAgent, the analytics SDK's auto-tracking hooks. The SDK isn't part
// of this build: the hooks record nothing and leave the views as they are.
package com.growingio.android.sdk.autoburry;

import android.view.View;
import android.webkit.WebView;

public class VdsAgent {

	public static void onClick(Object listener, View view) {
	}

	public static void onSetViewVisibility(View view, int visibility) {
	}

	public static void loadUrl(WebView webView, String url) {
	}
}
