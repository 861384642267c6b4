// Plain stand-in of the ad SDK's internal AdStyleInfo: the widget ad strip's style and labels.
package com.kwad.sdk.core.response.model;

public class AdStyleInfo {

	public static class PlayDetailInfo {
		public static class WidgetAdInfo {
			public int type;
			public String widgetAdIcon;
			public String downloadStartLabel;
			public String downloadOngoingLabel;
			public String downloadResumeLabel;
			public String installAppLabel;
			public String openAppLabel;
		}

		public WidgetAdInfo widgetAdInfo = new WidgetAdInfo();
	}

	public PlayDetailInfo playDetailInfo = new PlayDetailInfo();
}
