// Stand-in for com.qq.e.ads.nativ.NativeExpressADView of the GDT (Tencent) ad SDK (not served): the view
// of a template (express) ad. render() lays out a plain placeholder in place of the template.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private boolean rendered;

    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Reports no render result to any listener, unlike the SDK.
     */
    public void render() {
        if (rendered) {
            return;
        }
        rendered = true;
        TextView placeholder = new TextView(getContext());
        placeholder.setText("广告");
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
