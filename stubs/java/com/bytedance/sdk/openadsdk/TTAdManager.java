// Stand-in for com.bytedance.sdk.openadsdk.TTAdManager of the Pangle ad SDK (not served).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
