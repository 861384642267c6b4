// Plain stand-in of the ad SDK's internal DownloadClickHandler, what a click on an ad does: an app ad
// opens its app or starts its download through the download helper; a web ad returns 1, for the
// caller to show its landing page.
package com.kwad.sdk.core.download.helper;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public class DownloadClickHandler {

	public abstract static class DownloadClickListener {
		/** The click was taken. */
		public void onAdClicked() {
		}

		/** The click started the app's download. */
		public void onDownloadStarted() {
		}
	}

	public static int handleClick(Context context, AdTemplate adTemplate, DownloadClickListener listener,
			AdDownloadHelper helper, boolean fromWidget) {
		AdInfo adInfo = adTemplate.adInfo;
		if (adInfo == null) {
			return 0;
		}
		if (TextUtils.isEmpty(adInfo.appPackageName)) {
			listener.onAdClicked();
			return TextUtils.isEmpty(adInfo.landingPageUrl) ? 0 : 1;
		}
		if (helper == null) {
			helper = new AdDownloadHelper(adTemplate, null);
		}
		listener.onAdClicked();
		if (helper.startDownload(context)) {
			listener.onDownloadStarted();
		}
		return 0;
	}
}
