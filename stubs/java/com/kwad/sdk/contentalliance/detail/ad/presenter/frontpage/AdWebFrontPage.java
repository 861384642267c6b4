// Plain stand-in of the ad SDK's internal AdWebFrontPage, the ad's web page laid over the content
// page; show() brings it up.
package com.kwad.sdk.contentalliance.detail.ad.presenter.frontpage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AdWebFrontPage extends FrameLayout {

	public AdWebFrontPage(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
