// Plain stand-in of the ad SDK's internal VideoPlayer. Robolectric plays no media: the hosting page
// (or its test) reports what its player does through start/progress/pause/play/complete/error, and
// this tells the listeners, until stopPlayback().
package com.kwad.sdk.contentalliance.detail.video;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayer {

	private final List<VideoPlayerListener> listeners = new ArrayList<>();
	private boolean stopped;
	private long position;

	public void addListener(VideoPlayerListener listener) {
		listeners.add(listener);
	}

	public void removeListener(VideoPlayerListener listener) {
		listeners.remove(listener);
	}

	public void stopPlayback() {
		stopped = true;
	}

	public boolean isStopped() {
		return stopped;
	}

	public long getPosition() {
		return position;
	}

	public void start() {
		for (VideoPlayerListener l : current()) {
			l.onVideoPlayStart();
			l.onVideoPlaying();
		}
	}

	public void progress(long totalDuration, long currentPosition) {
		position = currentPosition;
		for (VideoPlayerListener l : current()) {
			l.onVideoPlayProgress(totalDuration, currentPosition);
		}
	}

	public void pause() {
		for (VideoPlayerListener l : current()) {
			l.onVideoPlayPaused();
		}
	}

	public void play() {
		for (VideoPlayerListener l : current()) {
			l.onVideoPlaying();
		}
	}

	public void complete() {
		for (VideoPlayerListener l : current()) {
			l.onVideoPlayCompleted();
		}
	}

	public void error(int what, int extra) {
		for (VideoPlayerListener l : current()) {
			l.onVideoPlayError(what, extra);
		}
	}

	private List<VideoPlayerListener> current() {
		return stopped ? new ArrayList<VideoPlayerListener>() : new ArrayList<>(listeners);
	}
}
