// Plain stand-in of the ad SDK's internal AdDownloadHelper, the app download of one ad. It starts no
// download of its own: it opens the ad's app when installed, otherwise hands the app's download link
// to the system (an ACTION_VIEW intent), and tells its listener.
package com.kwad.sdk.core.download.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.response.helper.AdInfoUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public class AdDownloadHelper {

	private final AdTemplate adTemplate;
	private final AdDownloadListener listener;

	public AdDownloadHelper(AdTemplate adTemplate, AdDownloadListener listener) {
		this.adTemplate = adTemplate;
		this.listener = listener;
		if (listener != null) {
			listener.onIdle();
		}
	}

	/** Returns true when the app's download was handed on (false when the app was opened). */
	boolean startDownload(Context context) {
		AdInfo adInfo = adTemplate.adInfo;
		Intent intent;
		boolean installed = AdInfoUtils.isAppInstalled(adInfo, context);
		if (installed) {
			intent = context.getPackageManager().getLaunchIntentForPackage(adInfo.appPackageName);
		} else if (!TextUtils.isEmpty(adInfo.appDownloadUrl)) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.appDownloadUrl));
		} else {
			return false;
		}
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.printStackTrace(e);
			if (listener != null) {
				listener.onDownloadFailed();
			}
			return false;
		}
		if (installed) {
			return false;
		}
		if (listener != null) {
			listener.onDownloadStarted();
		}
		return true;
	}
}
