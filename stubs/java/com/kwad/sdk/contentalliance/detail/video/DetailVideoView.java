// Plain stand-in of the ad SDK's internal DetailVideoView, the view a video plays in.
package com.kwad.sdk.contentalliance.detail.video;

import android.content.Context;
import android.widget.FrameLayout;

public class DetailVideoView extends FrameLayout {

	public DetailVideoView(Context context) {
		super(context);
	}
}
