// Plain stand-in of the ad SDK's internal PhotoInfo: a content photo or video and its author.
package com.kwad.sdk.core.response.model;

public class PhotoInfo {

	public static class PhotoAd {
		/** 1: a widget ad above the photo, 2: below it, 0: none. */
		public int requestAdWidgetWithPosition;
	}

	public long photoId;
	public long authorId;
	public String authorName;
	public String authorIcon;
	public String description;
	public long playTimes;
	public PhotoAd photoAd = new PhotoAd();
}
