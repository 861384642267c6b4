// Plain stand-in of the ad SDK's internal handler of a web page's "clickAction" call: the click goes
// through the download click handler, then to the listener.
package com.kwad.sdk.core.webview.jshandler;

import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.download.helper.DownloadClickHandler;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.jsbridge.BridgeHandler;

public class ClickActionHandler implements BridgeHandler {

	public interface ClickListener {
		void onClick(ClickParams clickParams);
	}

	public static class ClickParams {
		public final String data;

		ClickParams(String data) {
			this.data = data;
		}
	}

	private final JsBridgeContext context;
	private final AdDownloadHelper downloadHelper;
	private final ClickListener listener;

	public ClickActionHandler(JsBridgeContext context, AdDownloadHelper downloadHelper, ClickListener listener) {
		this.context = context;
		this.downloadHelper = downloadHelper;
		this.listener = listener;
	}

	@Override
	public String getKey() {
		return "clickAction";
	}

	@Override
	public void handleJsCall(String data) {
		DownloadClickHandler.handleClick(context.webView.getContext(), context.adTemplate,
				new DownloadClickHandler.DownloadClickListener() {
				}, downloadHelper, false);
		listener.onClick(new ClickParams(data));
	}
}
