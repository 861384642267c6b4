// Plain stand-in of the ad SDK's internal listener of the page's play state.
package com.kwad.sdk.reward.listener;

public interface PlayStateListener {
	void onPlayStateChanged(long totalDuration, long currentPosition, int playState);
}
