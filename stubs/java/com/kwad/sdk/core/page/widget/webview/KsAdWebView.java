// Plain stand-in of the ad SDK's internal KsAdWebView: a WebView that tells a listener when a page
// starts, fails with an HTTP error, or finishes.
package com.kwad.sdk.core.page.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class KsAdWebView extends WebView {

	public interface HttpErrorListener {
		void onPageStarted();

		void onReceivedHttpError(int errorCode, String description, String failingUrl);

		void onPageFinished();
	}

	public KsAdWebView(Context context) {
		super(context);
	}

	public void setHttpErrorListener(final HttpErrorListener listener) {
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				listener.onPageStarted();
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
				listener.onReceivedHttpError(response.getStatusCode(), response.getReasonPhrase(),
						request.getUrl().toString());
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				listener.onPageFinished();
			}
		});
	}
}
