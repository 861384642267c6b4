// Plain stand-in of the ad SDK's internal listener of a click on a tail frame.
package com.kwad.sdk.reward.widget.tailframe;

public interface TailFrameListener {
	void onClick();
}
