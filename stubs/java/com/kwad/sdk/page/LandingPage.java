// Plain stand-in of the ad SDK's internal LandingPage: the ad's landing page in a web view, bound
// into a container of the page. show() brings it up (the page is then closing), close() takes it down
// and calls back; a link followed inside it counts as an ad click.
package com.kwad.sdk.page;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.webview.jshandler.listener.JsCallParams;
import com.kwad.sdk.core.webview.jshandler.listener.JsInteractionListener;

public class LandingPage extends FrameLayout {

	public interface StateListener {
		void onStateChanged(boolean isClosing);
	}

	public interface Callback {
		void onClose();
	}

	private JsInteractionListener jsInteractionListener;
	private StateListener stateListener;
	private Callback callback;
	private AdTemplate adTemplate;

	public LandingPage(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	public void setJsInteractionListener(JsInteractionListener listener) {
		jsInteractionListener = listener;
	}

	public void setStateListener(StateListener listener) {
		stateListener = listener;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setActivity(Activity activity) {
	}

	public void bind(FrameLayout container, AdBaseFrameLayout touchCoordsProvider, AdTemplate adTemplate) {
		this.adTemplate = adTemplate;
		container.addView(this);
	}

	public void load() {
		WebView webView = new WebView(getContext());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (jsInteractionListener != null) {
					jsInteractionListener.onAdClicked(new JsCallParams(url));
				}
				return false;
			}
		});
		addView(webView);
		webView.loadUrl(adTemplate.adInfo.landingPageUrl);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		if (stateListener != null) {
			stateListener.onStateChanged(true);
		}
	}

	public void close() {
		setVisibility(View.GONE);
		if (stateListener != null) {
			stateListener.onStateChanged(false);
		}
		if (callback != null) {
			callback.onClose();
		}
	}
}
