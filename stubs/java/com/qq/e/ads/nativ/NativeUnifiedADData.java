// Stand-in for com.qq.e.ads.nativ.NativeUnifiedADData of the GDT (Tencent) ad SDK (not served): one native
// ad. Its material is a plain placeholder (title, text, no images: there is no network, and it is an image
// ad, not a video). bindAdToView puts the app's views in the container, reports the exposure once the
// container is on screen and a click on each tap of the click views, as the SDK does.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public class NativeUnifiedADData {
    /** Ad pattern: one image with text. */
    public static final int PATTERN_IMAGE = 1;

    private final String placementId;
    private NativeADEventListener listener;
    private boolean destroyed;

    NativeUnifiedADData(String placementId) {
        this.placementId = placementId;
    }

    public String getECPMLevel() {
        return "";
    }

    public String getTitle() {
        return "广告";
    }

    public String getDesc() {
        return "广告位 " + placementId;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /**
     * The exposure check runs once, on the next frame; a container not shown by then never gets
     * onADExposed, while the SDK keeps watching visibility.
     */
    public void bindAdToView(Context context, final NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        for (View view : clickViews) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !destroyed) {
                        listener.onADClicked();
                    }
                }
            });
        }
        TextView logo = new TextView(context);
        logo.setText("广告");
        logo.setTextSize(10);
        logo.setTextColor(Color.WHITE);
        logo.setBackgroundColor(Color.GRAY);
        container.addView(logo, logoParams != null ? logoParams : new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        container.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed && container.isShown()) {
                    listener.onADExposed();
                }
            }
        });
    }

    /**
     * The option and mediaListener are ignored, so no video events arrive, unlike the SDK.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
        TextView placeholder = new TextView(mediaView.getContext());
        placeholder.setText(getDesc());
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        mediaView.removeAllViews();
        mediaView.addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void resume() {
    }

    public void resumeVideo() {
    }

    public void pauseVideo() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
