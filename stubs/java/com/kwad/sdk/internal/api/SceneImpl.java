// Plain stand-in of the ad SDK's internal SceneImpl: the scene (ad position) a template was asked for.
package com.kwad.sdk.internal.api;

public class SceneImpl {

	public int entryScene;
	public long pageScene;

	public long getPageScene() {
		return pageScene;
	}
}
