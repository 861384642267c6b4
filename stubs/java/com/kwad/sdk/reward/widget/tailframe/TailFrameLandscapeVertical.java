// Plain stand-in of the ad SDK's internal TailFrameLandscapeVertical, the tail frame for that page and video shape.
package com.kwad.sdk.reward.widget.tailframe;

import android.content.Context;

public class TailFrameLandscapeVertical extends TailFrameView {

	public TailFrameLandscapeVertical(Context context) {
		super(context);
	}
}
