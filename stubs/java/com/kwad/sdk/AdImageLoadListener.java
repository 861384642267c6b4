// Plain stand-in of the ad SDK's internal AdImageLoadListener: notes in the log an ad picture that
// could not be loaded.
package com.kwad.sdk;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.glide.load.DataSource;
import com.kwad.sdk.glide.load.engine.GlideException;
import com.kwad.sdk.glide.request.RequestListener;
import com.kwad.sdk.glide.request.target.Target;

public class AdImageLoadListener implements RequestListener<Drawable> {

	private final String url;

	public AdImageLoadListener(String url, AdTemplate adTemplate) {
		this.url = url;
	}

	@Override
	public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
		Log.w("KsAdSDK", "ad picture not loaded: " + url, e);
		return false;
	}

	@Override
	public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
			boolean isFirstResource) {
		return false;
	}
}
