// Plain stand-in of the ad SDK's internal FrameSequence (animated WebP/GIF frames). The SDK decodes
// them with a native library that is not part of this build, so isEnable() is false and the callers
// use still pictures; decodeStream keeps the first frame of what BitmapFactory can read.
package com.kwad.sdk.glide.framesequence;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class FrameSequence {

	private final Bitmap frame;

	private FrameSequence(Bitmap frame) {
		this.frame = frame;
	}

	public static boolean isEnable() {
		return false;
	}

	public static FrameSequence decodeStream(InputStream in) {
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		return bitmap == null ? null : new FrameSequence(bitmap);
	}

	public Bitmap getFrame() {
		return frame;
	}
}
