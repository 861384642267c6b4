// Plain stand-in of the ad SDK's internal AdTemplateHelper: a template's call texts and end-card parts.
package com.kwad.sdk.core.response.helper;

import android.text.TextUtils;

import com.kwad.sdk.core.response.model.AdTemplate;

public class AdTemplateHelper {

	public static long getMinDuration(AdTemplate adTemplate) {
		return adTemplate.adInfo.callButtonShowMillis;
	}

	public static String getCallText(AdTemplate adTemplate) {
		return adTemplate.adInfo.callText;
	}

	public static String getCallButtonText(AdTemplate adTemplate) {
		return getCallText(adTemplate);
	}

	public static String getRewardIconUrl(AdTemplate adTemplate) {
		return adTemplate.adInfo.rewardIconUrl;
	}

	public static boolean hasWebCard(AdTemplate adTemplate) {
		return adTemplate.adInfo != null && !TextUtils.isEmpty(adTemplate.adInfo.webCardUrl);
	}
}
