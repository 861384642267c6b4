// Stand-in for com.baidu.mobads.sdk.api.XAdNativeResponse of the Baidu mobads SDK (not served): a feed ad
// with a plain placeholder material (no images: there is no network). A registered view reports the exposure
// once it is on screen; handleClick reports the click.
package com.baidu.mobads.sdk.api;

import android.view.View;

public class XAdNativeResponse implements NativeResponse {
    private final String adPlaceId;
    private AdInteractionListener listener;
    private AdPrivacyListener privacyListener;

    XAdNativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    @Override
    public void registerViewForInteraction(final View view, AdInteractionListener listener) {
        this.listener = listener;
        view.post(new Runnable() {
            @Override
            public void run() {
                AdInteractionListener l = XAdNativeResponse.this.listener;
                if (l == null) {
                    return;
                }
                if (view.isShown()) {
                    l.onADExposed();
                } else {
                    l.onADExposureFailed(1);
                }
            }
        });
    }

    @Override
    public void handleClick(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public String getTitle() {
        return "广告";
    }

    @Override
    public String getDesc() {
        return "广告位 " + adPlaceId;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public void setAdPrivacyListener(AdPrivacyListener listener) {
        privacyListener = listener;
    }
}
