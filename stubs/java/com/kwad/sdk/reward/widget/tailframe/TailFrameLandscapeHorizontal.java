// Plain stand-in of the ad SDK's internal TailFrameLandscapeHorizontal, the tail frame for that page and video shape.
package com.kwad.sdk.reward.widget.tailframe;

import android.content.Context;

public class TailFrameLandscapeHorizontal extends TailFrameView {

	public TailFrameLandscapeHorizontal(Context context) {
		super(context);
	}
}
