// Plain stand-in of the ad SDK's internal AdInfoUtils.
package com.kwad.sdk.core.response.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.kwad.sdk.core.response.model.AdInfo;

public class AdInfoUtils {

	public static int getCountDownSeconds(AdInfo adInfo) {
		return adInfo.videoDurationSeconds;
	}

	public static boolean isAppInstalled(AdInfo adInfo, Context context) {
		if (TextUtils.isEmpty(adInfo.appPackageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(adInfo.appPackageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static AdInfo.AdMaterialInfo.MaterialFeature getMaterialFeature(AdInfo adInfo) {
		return adInfo.adMaterialInfo.materialFeature;
	}
}
