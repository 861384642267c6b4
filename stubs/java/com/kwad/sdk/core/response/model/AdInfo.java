// Plain stand-in of the ad SDK's internal AdInfo: what an ad shows (texts, links, the app it offers)
// and how its pages are set up.
package com.kwad.sdk.core.response.model;

public class AdInfo {

	public static class AdSplashInfo {
		/** 2: sound on, 3: sound as the music volume is, other: muted. */
		public int mute;
		public String speakerIconUrl;
		public String speakerMuteIconUrl;
	}

	public static class AdMaterialInfo {
		public static class MaterialFeature {
			public int width;
			public int height;
		}

		public MaterialFeature materialFeature = new MaterialFeature();
	}

	public String appName;
	public String appPackageName;
	public String appDownloadUrl;
	public String advertiserName;
	public String adDescription;
	public String adSourceDescription;
	public String callText;
	public String landingPageUrl;
	public String webCardUrl;
	public String rewardIconUrl;
	public int videoDurationSeconds;
	public long callButtonShowMillis;
	public AdSplashInfo adSplashInfo = new AdSplashInfo();
	public AdStyleInfo adStyleInfo = new AdStyleInfo();
	public AdMaterialInfo adMaterialInfo = new AdMaterialInfo();
}
