// Plain stand-in of the ad SDK's internal ViewInflateUtils.
package com.kwad.sdk.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ViewInflateUtils {

	public static View inflate(Context context, int layoutId, boolean attachToRoot) {
		return LayoutInflater.from(context).inflate(layoutId, null, attachToRoot);
	}
}
