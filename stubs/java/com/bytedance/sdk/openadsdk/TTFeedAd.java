// Stand-in for com.bytedance.sdk.openadsdk.TTFeedAd of the Pangle ad SDK (not served): a feed ad, a
// self-rendered ad as TTNativeAd.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context, String codeId) {
        super(context, codeId);
    }
}
