// Plain stand-in of the ad SDK's internal listener of a video player's events.
package com.kwad.sdk.contentalliance.detail.video;

public interface VideoPlayerListener {
	void onVideoPlayPreparing();

	void onVideoPrepared();

	void onVideoPlayStart();

	void onVideoPlaying();

	void onVideoPlayProgress(long totalDuration, long currentPosition);

	void onVideoPlayPaused();

	void onVideoPlayBufferingPaused();

	void onVideoPlayBufferingPlaying();

	void onVideoPlayCompleted();

	void onVideoPlayError(int what, int extra);
}
