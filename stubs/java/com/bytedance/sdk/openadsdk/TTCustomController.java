// Stand-in for com.bytedance.sdk.openadsdk.TTCustomController of the Pangle ad SDK (not served): what the
// app lets the SDK read; the app overrides the getters it supplies.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public String getDevOaid() {
        return null;
    }
}
