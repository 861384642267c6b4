// Plain stand-in of the ad SDK's internal KSImageLoader: pictures into views through the served Glide,
// and a stream load (off the main thread) whose listener may decode the stream itself.
package com.kwad.sdk.core.imageloader;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kwad.sdk.core.imageloader.core.decode.DecodedResult;
import com.kwad.sdk.core.imageloader.core.listener.SimpleImageLoadingListener;
import com.kwad.sdk.core.imageloader.utils.IoUtils;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.io.InputStream;
import java.net.URL;

public class KSImageLoader {

	public static final int IMGOPTION_ENTRY = 1;

	public static void loadImage(ImageView imageView, String url, AdTemplate adTemplate) {
		Glide.with(imageView.getContext()).load(url).into(imageView);
	}

	public static void loadImage(final String url, AdTemplate adTemplate, int option,
			final SimpleImageLoadingListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final DecodedResult result = new DecodedResult();
				InputStream in = null;
				try {
					in = new URL(url).openStream();
					if (!listener.onDecode(url, in, result)) {
						result.mBitmap = BitmapFactory.decodeStream(in);
					}
				} catch (Exception e) {
					Logger.printStackTrace(e);
				} finally {
					IoUtils.closeSilently(in);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onLoadingComplete(url, null, result);
					}
				});
			}
		}).start();
	}
}
