// Plain stand-in of the ad SDK's internal tail frame, shown over the ended video: it shows the ad's
// app name and call text, and a click on it calls the listener. The four shapes below extend it.
package com.kwad.sdk.reward.widget.tailframe;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONObject;

public class TailFrameView extends LinearLayout {

	private final TextView nameView;
	private final TextView callView;

	public TailFrameView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		nameView = new TextView(context);
		callView = new TextView(context);
		addView(nameView);
		addView(callView);
	}

	public void bind(AdTemplate adTemplate, JSONObject reportSource, final TailFrameListener listener) {
		nameView.setText(adTemplate.adInfo.appName);
		callView.setText(adTemplate.adInfo.callText);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
	}

	public void destroy() {
		setOnClickListener(null);
	}
}
