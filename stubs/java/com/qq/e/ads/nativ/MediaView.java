// Stand-in for com.qq.e.ads.nativ.MediaView of the GDT (Tencent) ad SDK (not served): the view a native
// video ad plays in; bindMediaView puts a plain placeholder in it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
