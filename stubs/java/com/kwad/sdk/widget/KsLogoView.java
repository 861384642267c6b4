// Plain stand-in of the ad SDK's internal KsLogoView: the small "ad" mark with the ad's source.
package com.kwad.sdk.widget;

import android.content.Context;
import android.widget.TextView;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KsLogoView extends TextView {

	public KsLogoView(Context context, boolean small) {
		super(context);
		setTextSize(small ? 10 : 12);
	}

	public void bindAdTemplate(AdTemplate adTemplate) {
		setText(adTemplate.adInfo.adSourceDescription);
	}
}
