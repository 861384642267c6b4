// Plain stand-in of the ad SDK's internal PhotoInfoHelper.
package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.PhotoInfo;

public class PhotoInfoHelper {

	public static long getAuthorId(PhotoInfo photoInfo) {
		return photoInfo.authorId;
	}

	public static String getAuthorIcon(PhotoInfo photoInfo) {
		return photoInfo.authorIcon;
	}

	public static String getAuthorName(PhotoInfo photoInfo) {
		return photoInfo.authorName;
	}

	public static long getPhotoId(PhotoInfo photoInfo) {
		return photoInfo.photoId;
	}
}
