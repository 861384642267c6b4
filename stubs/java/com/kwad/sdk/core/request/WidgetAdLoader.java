// Plain stand-in of the ad SDK's internal WidgetAdLoader. The SDK asks its ad server for a widget ad,
// which this build can't reach: it answers, on the main thread, with a placeholder widget ad (no
// texts, the strip's own labels and pictures show) for the photo.
package com.kwad.sdk.core.request;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.core.request.model.AdRequestInfo;
import com.kwad.sdk.core.request.model.AdWidgetImpl;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public class WidgetAdLoader {

	public interface Callback {
		void onError(int code, String msg);

		void onSuccess(long photoId, AdTemplate adTemplate);
	}

	public static void load(final long photoId, AdRequestInfo requestInfo, AdWidgetImpl widget, final Callback callback) {
		final AdTemplate placeholder = new AdTemplate();
		placeholder.adInfo = new AdInfo();
		placeholder.photoInfo.photoId = photoId;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(photoId, placeholder);
			}
		});
	}
}
