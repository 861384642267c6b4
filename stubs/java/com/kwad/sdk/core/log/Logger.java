// Plain stand-in of the ad SDK's internal Logger.
package com.kwad.sdk.core.log;

import android.util.Log;

public class Logger {

	public static void printStackTrace(Throwable throwable) {
		Log.w("KsAdSDK", throwable);
	}
}
