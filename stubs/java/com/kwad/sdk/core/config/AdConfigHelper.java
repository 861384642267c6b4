// Plain stand-in of the ad SDK's internal AdConfigHelper. The SDK reads these from its server's
// config; here they are the fields below, with plain defaults that the hosting app may change.
package com.kwad.sdk.core.config;

import android.content.Context;

import com.kwad.sdk.core.response.model.AdInfo;

import org.json.JSONObject;

import java.io.File;

public class AdConfigHelper {

	public static class WebCardInfo {
		public String h5Url;
	}

	public static boolean authorEntryEnabled = true;
	public static boolean adEndEnabled;
	/** Playback position (ms) from which the full-screen page shows its close view. */
	public static long closeShowTime = 5000;
	public static String closeText;
	public static int closeStyle;
	public static int closeDelaySeconds;
	public static int closeButtonDelay = 3;
	public static int installedCloseButtonDelay;
	public static WebCardInfo webCardInfo;

	public static boolean isAuthorEntryEnabled() {
		return authorEntryEnabled;
	}

	public static boolean isAdEndEnabled(AdInfo adInfo, Context context) {
		return adEndEnabled;
	}

	public static long getCloseShowTime() {
		return closeShowTime;
	}

	public static String getCloseText() {
		return closeText;
	}

	public static int getCloseStyle() {
		return closeStyle;
	}

	public static int getCloseDelaySeconds() {
		return closeDelaySeconds;
	}

	public static int getCloseButtonDelay() {
		return closeButtonDelay;
	}

	public static int getInstalledCloseButtonDelay() {
		return installedCloseButtonDelay;
	}

	public static JSONObject getJsBridgeConfig() {
		return new JSONObject();
	}

	/** Where the SDK keeps the downloaded splash web card page. */
	public static File getWebCardFile(Context context) {
		return new File(context.getCacheDir(), "ksad/web_card.html");
	}

	public static WebCardInfo getWebCardInfo() {
		return webCardInfo;
	}
}
