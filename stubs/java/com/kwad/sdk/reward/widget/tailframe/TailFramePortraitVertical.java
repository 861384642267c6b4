// Plain stand-in of the ad SDK's internal TailFramePortraitVertical, the tail frame for that page and video shape.
package com.kwad.sdk.reward.widget.tailframe;

import android.content.Context;

public class TailFramePortraitVertical extends TailFrameView {

	public TailFramePortraitVertical(Context context) {
		super(context);
	}
}
