/*
 * Loads a splash ad through KsAdSDK and shows it as a fragment in the host activity. loadAndShow
 * first checks that the SDK is present and that the platform is enabled, and reports an error and
 * returns if either check fails. It then calls the base loadAndShow and requests an ad for the
 * numeric position id. Ad events are forwarded to the base callbacks.
 */
package com.pelmero.relaxed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.zentetec.common.sdk.R;

public class SplashAdProvider extends SplashAdBase {
    public Activity activity;

    public SplashAdProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String sdkName() {
        // The name is stored as an encoded string and decoded on every call.
        return StringDecoder.decode("JDoqFzMrChcn");
    }

    @Override
    public void loadAndShow(final String positionId, long loadTimeOutDeley, ViewGroup containerView) {
        //判断sdk是否存在
        if (!isSdkAvailable()) {
            reportError(StringDecoder.decode("ISZVFzQuHwcn"));
            return;
        }

        //verify if this ads plat has been enabled
        if (!AdConfigManager.getInstance().isEnabled()) {
            reportError(StringDecoder.decode("ISYBRCopAhA="));
            return;
        }

        super.loadAndShow(positionId, loadTimeOutDeley, containerView);

        // positionId must parse as a long; otherwise Long.parseLong throws NumberFormatException
        // after the base call has already run.
        KsScene scene = new KsScene.Builder(Long.parseLong(positionId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                reportError(s);
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                KsSplashScreenAd.SplashScreenAdInteractionListener listener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        SplashAdProvider.this.onAdClicked();
                    }

                    @Override
                    public void onAdShowEnd() {
                        SplashAdProvider.this.onAdShowEnd();
                    }

                    @Override
                    public void onAdShowError(int code, String message) {
                        SplashAdProvider.this.reportError(message);
                    }

                    @Override
                    public void onAdShowStart() {
                        SplashAdProvider.this.onAdShowStart();
                    }

                    @Override
                    public void onSkippedAd() {
                        // A skipped ad is reported the same way as one that finished showing.
                        SplashAdProvider.this.onAdShowEnd();
                    }
                };

                Fragment fragment = ksSplashScreenAd.getFragment(listener);
                onAdLoaded();
                // Only a FragmentActivity has a support fragment manager; for any other activity,
                // or a null one, the fragment is never attached, but onAdLoaded and onLoadFinished
                // still run.
                if (activity != null && activity instanceof FragmentActivity) {
                    FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                    int containerId = R.id.fl_splash_ad_container;
                    FragmentTransaction replaced = ft.replace(containerId, fragment);
                    VdsAgent.onFragmentTransactionReplace(ft, containerId, fragment, replaced);
                    // commitAllowingStateLoss lets the replace go through even after the
                    // activity's state has been saved, where commit would throw.
                    replaced.commitAllowingStateLoss();
                }
                //complete loading ad
                onLoadFinished();
            }
        });
    }
}
