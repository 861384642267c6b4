// Plain stand-in of the ad SDK's internal AdTemplate: one item of a page, a photo or video and, for
// an ad, its AdInfo (null for plain content).
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.internal.api.SceneImpl;

public class AdTemplate {

	public SceneImpl mAdScene;
	public PhotoInfo photoInfo = new PhotoInfo();
	public AdInfo adInfo;
	public boolean mIsNotNeedAvatarGuider;
	public boolean mPvReported;
}
