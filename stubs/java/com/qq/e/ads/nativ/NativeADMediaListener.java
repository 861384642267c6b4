// Stand-in for com.qq.e.ads.nativ.NativeADMediaListener of the GDT (Tencent) ad SDK (not served): video
// events of a native ad (the app passes none).
package com.qq.e.ads.nativ;

public interface NativeADMediaListener {
    void onVideoStart();

    void onVideoCompleted();
}
