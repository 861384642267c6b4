// Plain stand-in of the ad SDK's internal SimpleImageLoadingListener: onDecode may decode the stream
// itself (returning true), onLoadingComplete gets the result.
package com.kwad.sdk.core.imageloader.core.listener;

import android.view.View;

import com.kwad.sdk.core.imageloader.core.decode.DecodedResult;

import java.io.InputStream;

public class SimpleImageLoadingListener {

	public boolean onDecode(String imageUri, InputStream is, DecodedResult decodedResult) {
		return false;
	}

	public void onLoadingComplete(String imageUri, View view, DecodedResult decodedResult) {
	}
}
