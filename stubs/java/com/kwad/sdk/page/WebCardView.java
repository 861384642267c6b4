// Plain stand-in of the ad SDK's internal WebCardView: the ad's web card, a web page bound into a
// container of the end page. Its "clickAction" calls go through the download click handler to the
// listener; it is ready once its page is loading and none of it has failed.
package com.kwad.sdk.page;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.jsbridge.JsBridge;
import com.kwad.sdk.core.webview.jshandler.ClickActionHandler;
import com.kwad.sdk.core.webview.jshandler.listener.JsCallParams;
import com.kwad.sdk.core.webview.jshandler.listener.JsInteractionListener;

public class WebCardView extends FrameLayout {

	private JsInteractionListener jsInteractionListener;
	private AdTemplate adTemplate;
	private AdDownloadHelper downloadHelper;
	private int orientation;
	private KsAdWebView webView;
	private JsBridge jsBridge;
	private boolean ready;

	public WebCardView(Context context) {
		super(context);
	}

	public void setJsInteractionListener(JsInteractionListener listener) {
		jsInteractionListener = listener;
	}

	public void setActivity(Activity activity) {
	}

	public void bind(FrameLayout container, AdBaseFrameLayout touchCoordsProvider, AdTemplate adTemplate,
			AdDownloadHelper downloadHelper, int orientation) {
		this.adTemplate = adTemplate;
		this.downloadHelper = downloadHelper;
		this.orientation = orientation;
		container.addView(this);
	}

	public boolean isReady() {
		return ready;
	}

	public JsBridge getJsBridge() {
		return jsBridge;
	}

	public void load() {
		webView = new KsAdWebView(getContext());
		JsBridgeContext context = new JsBridgeContext();
		context.adTemplate = adTemplate;
		context.screenOrientation = orientation;
		context.rootView = this;
		context.containerView = this;
		context.webView = webView;
		jsBridge = new JsBridge(webView);
		jsBridge.registerHandler(new ClickActionHandler(context, downloadHelper, new ClickActionHandler.ClickListener() {
			@Override
			public void onClick(ClickActionHandler.ClickParams clickParams) {
				if (jsInteractionListener != null) {
					jsInteractionListener.onAdClicked(new JsCallParams(clickParams.data));
				}
			}
		}));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(jsBridge, "KwaiAd");
		webView.setHttpErrorListener(new KsAdWebView.HttpErrorListener() {
			@Override
			public void onPageStarted() {
			}

			@Override
			public void onReceivedHttpError(int errorCode, String description, String failingUrl) {
				ready = false;
			}

			@Override
			public void onPageFinished() {
			}
		});
		addView(webView);
		webView.loadUrl(adTemplate.adInfo.webCardUrl);
		ready = true;
	}

	public void release() {
		ready = false;
		if (jsBridge != null) {
			jsBridge.destroy();
		}
		if (webView != null) {
			removeView(webView);
			webView.destroy();
			webView = null;
		}
	}
}
