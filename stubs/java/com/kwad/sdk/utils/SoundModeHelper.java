// Plain stand-in of the ad SDK's internal SoundModeHelper: is the phone set to silent or vibrate.
package com.kwad.sdk.utils;

import android.content.Context;
import android.media.AudioManager;

public class SoundModeHelper {

	private final AudioManager audioManager;

	private SoundModeHelper(Context context) {
		audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public static SoundModeHelper getInstance(Context context) {
		return new SoundModeHelper(context);
	}

	public boolean isSilentMode() {
		return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
	}
}
