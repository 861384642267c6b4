// Stand-in for com.baidu.mobads.sdk.api.NativeResponse of the Baidu mobads SDK (not served): one feed ad.
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {
    void registerViewForInteraction(View view, AdInteractionListener listener);

    void handleClick(View view);

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    void setAdPrivacyListener(AdPrivacyListener listener);

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onAdClick();

        void onADStatusChanged();

        void onAdUnionClick();
    }

    interface AdPrivacyListener {
        void onADPrivacyClick();

        void onADPermissionShow();

        void onADPermissionClose();
    }
}
