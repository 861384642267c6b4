// Plain stand-in of the ad SDK's internal AdRequestInfo: the scene and kind of an ad request.
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.internal.api.SceneImpl;

public class AdRequestInfo {

	public final SceneImpl scene;
	public long pageScene;
	public long requestType;

	public AdRequestInfo(SceneImpl scene) {
		this.scene = scene;
	}
}
