// Plain stand-in of the ad SDK's internal VideoPlayStateAdapter: empty player callbacks, plus pause,
// resume (playing again after a pause) and end.
package com.kwad.sdk.contentalliance.detail.video;

public class VideoPlayStateAdapter implements VideoPlayerListener {

	private boolean paused;

	public void onVideoPlayPause() {
	}

	public void onVideoPlayResume() {
	}

	public void onVideoPlayEnd() {
	}

	@Override
	public void onVideoPlayPreparing() {
	}

	@Override
	public void onVideoPrepared() {
	}

	@Override
	public void onVideoPlayStart() {
	}

	@Override
	public void onVideoPlaying() {
		if (paused) {
			paused = false;
			onVideoPlayResume();
		}
	}

	@Override
	public void onVideoPlayProgress(long totalDuration, long currentPosition) {
	}

	@Override
	public void onVideoPlayPaused() {
		paused = true;
		onVideoPlayPause();
	}

	@Override
	public void onVideoPlayBufferingPaused() {
	}

	@Override
	public void onVideoPlayBufferingPlaying() {
	}

	@Override
	public void onVideoPlayCompleted() {
		onVideoPlayEnd();
	}

	@Override
	public void onVideoPlayError(int what, int extra) {
	}
}
