// Plain stand-in of the ad SDK's internal AdBaseFrameLayout, a page's root view that keeps where the
// last touch went down and came up, for the click reports.
package com.kwad.sdk.core.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AdBaseFrameLayout extends FrameLayout {

	public static class TouchCoords {
		public float downX;
		public float downY;
		public float upX;
		public float upY;
	}

	private final TouchCoords touchCoords = new TouchCoords();

	public AdBaseFrameLayout(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchCoords.downX = event.getX();
			touchCoords.downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			touchCoords.upX = event.getX();
			touchCoords.upY = event.getY();
		}
		return super.dispatchTouchEvent(event);
	}

	public TouchCoords getTouchCoords() {
		return touchCoords;
	}
}
