// Stand-in for com.baidu.mobads.sdk.api.FeedNativeView of the Baidu mobads SDK (not served): the SDK's
// template view of a feed ad, here a plain placeholder with the ad's title and text.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FeedNativeView extends RelativeLayout {
    private XAdNativeResponse adData;

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        adData = response;
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(response.getTitle() + " · " + response.getDesc());
        text.setTextColor(Color.DKGRAY);
        text.setBackgroundColor(Color.LTGRAY);
        text.setPadding(16, 16, 16, 16);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
