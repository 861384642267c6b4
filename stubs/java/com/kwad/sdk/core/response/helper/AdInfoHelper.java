// Plain stand-in of the ad SDK's internal AdInfoHelper: reads a template's ad and photo data.
package com.kwad.sdk.core.response.helper;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;

public class AdInfoHelper {

	public static AdInfo getAdInfo(AdTemplate adTemplate) {
		return adTemplate.adInfo;
	}

	public static PhotoInfo getPhotoInfo(AdTemplate adTemplate) {
		return adTemplate.photoInfo;
	}

	public static boolean isAd(AdTemplate adTemplate) {
		return adTemplate.adInfo != null;
	}

	public static String getUserName(AdTemplate adTemplate) {
		return isAd(adTemplate) ? adTemplate.adInfo.advertiserName : adTemplate.photoInfo.authorName;
	}

	public static String getAuthorName(AdTemplate adTemplate) {
		return isAd(adTemplate) ? adTemplate.adInfo.appName : adTemplate.photoInfo.authorName;
	}

	public static String getDescription(AdTemplate adTemplate) {
		return isAd(adTemplate) ? adTemplate.adInfo.adDescription : adTemplate.photoInfo.description;
	}

	public static long getPlayTimes(AdTemplate adTemplate) {
		return adTemplate.photoInfo.playTimes;
	}

	public static boolean hasLandingPage(AdTemplate adTemplate) {
		return isAd(adTemplate) && !TextUtils.isEmpty(adTemplate.adInfo.landingPageUrl);
	}

	public static boolean isWebCardEnabled(AdTemplate adTemplate, Context context) {
		return AdTemplateHelper.hasWebCard(adTemplate);
	}
}
