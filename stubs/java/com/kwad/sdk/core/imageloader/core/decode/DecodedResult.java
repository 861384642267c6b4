// Plain stand-in of the ad SDK's internal DecodedResult: a loaded picture, still or animated.
package com.kwad.sdk.core.imageloader.core.decode;

import android.graphics.Bitmap;

import com.kwad.sdk.glide.framesequence.FrameSequence;

public class DecodedResult {

	public Bitmap mBitmap;
	public FrameSequence mFrameSequence;
}
