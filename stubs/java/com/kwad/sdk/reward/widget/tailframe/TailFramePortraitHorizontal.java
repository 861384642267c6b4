// Plain stand-in of the ad SDK's internal TailFramePortraitHorizontal, the tail frame for that page and video shape.
package com.kwad.sdk.reward.widget.tailframe;

import android.content.Context;

public class TailFramePortraitHorizontal extends TailFrameView {

	public TailFramePortraitHorizontal(Context context) {
		super(context);
	}
}
