// Plain stand-in of the ad SDK's internal reward-page listener: the video has played to its end.
package com.kwad.sdk.reward.listener;

public interface PresenterListener {
	void onPlayCompleted();
}
