// Plain stand-in of the ad SDK's internal IoUtils.
package com.kwad.sdk.core.imageloader.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

	public static void closeSilently(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}
}
