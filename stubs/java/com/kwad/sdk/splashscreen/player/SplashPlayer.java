// Plain stand-in of the ad SDK's internal SplashPlayer, the splash video's player: a VideoPlayer that
// keeps whether sound is on, and takes the audio focus while it is.
package com.kwad.sdk.splashscreen.player;

import android.content.Context;
import android.media.AudioManager;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayerListener;
import com.kwad.sdk.utils.AudioFocusHelper;

import java.util.ArrayList;
import java.util.List;

public class SplashPlayer extends VideoPlayer {

	private final AudioManager audioManager;
	private final List<AudioFocusHelper.AudioFocusListener> focusListeners = new ArrayList<>();
	private boolean audioEnabled;
	private boolean videoStarted;

	private final AudioManager.OnAudioFocusChangeListener focusChange =
			new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int change) {
					for (AudioFocusHelper.AudioFocusListener l : new ArrayList<>(focusListeners)) {
						if (change == AudioManager.AUDIOFOCUS_GAIN) {
							l.onAudioFocusGained();
						} else if (change < 0) {
							l.onAudioFocusLost();
						}
					}
				}
			};

	public SplashPlayer(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void registerVideoListener(VideoPlayerListener listener) {
		addListener(listener);
	}

	public void unregisterVideoListener(VideoPlayerListener listener) {
		removeListener(listener);
	}

	public void registerAudioFocusListener(AudioFocusHelper.AudioFocusListener listener) {
		focusListeners.add(listener);
	}

	public void unregisterAudioFocusListener(AudioFocusHelper.AudioFocusListener listener) {
		focusListeners.remove(listener);
	}

	/** Sound on or off; byUser is true when the person asked for it. */
	public void setAudioEnabled(boolean enabled, boolean byUser) {
		if (enabled && !audioEnabled) {
			audioManager.requestAudioFocus(focusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		} else if (!enabled && audioEnabled) {
			audioManager.abandonAudioFocus(focusChange);
		}
		audioEnabled = enabled;
	}

	public boolean isAudioEnabled() {
		return audioEnabled;
	}

	public void setVideoStarted(boolean started) {
		videoStarted = started;
	}

	/** How far the video has played (ms). */
	public long getPlayDuration() {
		return getPosition();
	}
}
