// Plain stand-in of the ad SDK's internal AudioFocusHelper: its listener of the audio focus.
package com.kwad.sdk.utils;

public class AudioFocusHelper {

	public interface AudioFocusListener {
		void onAudioFocusLost();

		void onAudioFocusGained();
	}
}
