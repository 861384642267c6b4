// Plain stand-in of the ad SDK's internal AnimatedImageView: an ImageView that plays a FrameSequence.
package com.kwad.sdk.widget;

import android.content.Context;
import android.widget.ImageView;

import com.kwad.sdk.glide.framesequence.FrameSequence;

public class AnimatedImageView extends ImageView {

	private FrameSequence frameSequence;
	private boolean playing;

	public AnimatedImageView(Context context) {
		super(context);
	}

	public void setWebpStream(FrameSequence frameSequence) {
		this.frameSequence = frameSequence;
		setImageBitmap(frameSequence.getFrame());
	}

	public void startPlay() {
		playing = frameSequence != null;
	}

	public void stopPlay() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}
}
