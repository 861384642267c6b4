// Plain stand-in of the ad SDK's internal MarqueeView: a one-line text that scrolls as a marquee
// between startScroll() and resetScroll().
package com.kwad.sdk.contentalliance.detail.photo.newui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public class MarqueeView extends TextView {

	public MarqueeView(Context context) {
		super(context);
		setSingleLine(true);
	}

	public void setContent(String content) {
		setText(content);
	}

	public void startScroll() {
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	public void resetScroll() {
		setEllipsize(null);
		scrollTo(0, 0);
	}

	/** The SDK's gap between two runs of the text; the platform marquee keeps its own. */
	public void setTextDistance(int distance) {
	}

	/** The SDK's scroll speed; the platform marquee keeps its own. */
	public void setTextSpeed(float speed) {
	}

	/** 2: repeat without end; other: once. */
	public void setRepetType(int type) {
		setMarqueeRepeatLimit(type == 2 ? -1 : 1);
	}

	/** Where the text starts (a fraction of the width); the platform marquee starts at 0. */
	public void setStartLocationDistance(float distance) {
	}
}
