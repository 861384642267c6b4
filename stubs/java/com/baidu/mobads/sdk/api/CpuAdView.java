// Stand-in for com.baidu.mobads.sdk.api.CpuAdView of the Baidu mobads SDK (not served), the news content
// feed (CPU) view of one channel. Without network it shows a plain placeholder naming the channel, in the
// requested font size and mode.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CpuAdView extends RelativeLayout {
    public CpuAdView(Context context, String appsid, int channelId, CPUWebAdRequestParam param) {
        super(context);
        boolean dark = param != null && param.isLpDarkMode();
        setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        TextView placeholder = new TextView(context);
        placeholder.setText("资讯频道 " + channelId);
        placeholder.setTextColor(dark ? Color.WHITE : Color.DKGRAY);
        placeholder.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                param != null && param.getLpFontSize() == CpuLpFontSize.LARGE ? 18 : 15);
        placeholder.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(placeholder, params);
    }

    /**
     * The placeholder plays nothing, so there is nothing to resume or pause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
