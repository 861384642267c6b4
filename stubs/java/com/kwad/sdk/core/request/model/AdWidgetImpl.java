// Plain stand-in of the ad SDK's internal AdWidgetImpl: the photo a widget ad is asked for.
package com.kwad.sdk.core.request.model;

public class AdWidgetImpl {

	public long photoId;
	public long authorId;
}
