// Plain stand-in of the ad SDK's internal PhotoAdCache: the widget ad loaded for each photo.
package com.kwad.sdk.utils;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;

import java.util.HashMap;
import java.util.Map;

public class PhotoAdCache {

	private static final Map<Long, AdTemplate> CACHE = new HashMap<>();

	public static AdTemplate get(PhotoInfo photoInfo) {
		return CACHE.get(photoInfo.photoId);
	}

	public static void put(PhotoInfo photoInfo, AdTemplate adTemplate) {
		CACHE.put(photoInfo.photoId, adTemplate);
	}
}
