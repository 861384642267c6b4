// Stand-in for com.qq.e.ads.nativ.NativeUnifiedAD of the GDT (Tencent) ad SDK (not served): loads native
// (self-rendered) ads without network; a request with a placement id is answered on the main thread with
// placeholder ads, one without with onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final Context context;
    private final String placementId;
    private final NativeADUnifiedListener listener;
    private int videoPlayPolicy;
    private int videoContainerRender;

    public NativeUnifiedAD(Context context, String placementId, NativeADUnifiedListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
        videoPlayPolicy = policy;
    }

    public void setVideoADContainerRender(int render) {
        videoContainerRender = render;
    }

    /**
     * This stub always answers with count ads (at least one); the SDK may return fewer.
     */
    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNoAD(new AdError(4001, "placement id is empty"));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new NativeUnifiedADData(placementId));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
