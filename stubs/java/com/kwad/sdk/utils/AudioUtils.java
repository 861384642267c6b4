// Plain stand-in of the ad SDK's internal AudioUtils.
package com.kwad.sdk.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {

	public static int getMusicVolume(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
}
