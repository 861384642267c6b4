package com.pelmero.relaxed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zentetec.common.util.SceneStatistics;

import java.util.List;

public class NativeExpressAdWrapper extends AbstractAdLoader implements AdShowContract {

    public Context context;
    public int actionType;

    public int imageWidth = 600;
    public int imageHeight = 600;

    public NativeExpressAdWrapper(Context context) {
        this.context = context;
    }

    @Override
    public void destroyInternal(Object adObject) {
        if (adObject instanceof TTNativeExpressAd) {
            TTNativeExpressAd ad = (TTNativeExpressAd) adObject;
            ad.setExpressInteractionListener(null);
            ad.setDownloadListener(null);
            ad.destroy();
        }
    }

    @Override
    public int getActionType() {
        return actionType;
    }



    @Override
    public void loadInternal() {
        if (!AdSdkManager.getInstance().isInitialized()) {
            onAdError(StringDecoder.decode(""));
            return;
        }
        float expressViewWidth = DensityUtils.getScreenWidth() - 60.0f;
        // 创建TTAdNative对象
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative adNativeLoader = adManager.createAdNative(context);
        AdSlot.Builder builder = new AdSlot.Builder();
        AdSlot adSlot = builder
                .setCodeId(this.mPlacementId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                // 模板宽高
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                //符合场景的图片宽和高
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();
        adNativeLoader.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                onAdError(message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                TTNativeExpressAd nativeExpressAd = ads.get(0);
                nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        NativeExpressAdWrapper.this.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder)
                                .addSdkName(sdkName())
                                .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                                .statistic(StringDecoder.decode(""));
                        onAdImpression();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        onAdError(StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        onAdLoaded(nativeExpressAd);
                    }

                    @Override
                    public void onAdDismiss() {
                        onAdClose();
                    }
                });


                actionType = nativeExpressAd.getInteractionType();
                if (actionType == 4) {
                    nativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            onDownloadStart();
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            onAdDownloadFinished();
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            onAdInstall();
                        }
                    });
                }

                nativeExpressAd.render();
            }
        });
    }

    @Override
    public int getAdType() {
        return 101;
    }

    @Override
    public String sdkName() {
        return StringDecoder.decode("");
    }

    @Override
    public void showAd(final Activity activity) {
        if (!(mAdObject instanceof TTNativeExpressAd) || !isValid() || mState != 3) {
            SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder)
                    .addSdkName(sdkName())
                    .addKeyValue(StringDecoder.decode(""), String.valueOf(mState))
                    .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                    .statistic(StringDecoder.decode(""));
            return;
        }
        runUIThread(new Runnable() {
            @Override
            public void run() {
                SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder)
                        .addSdkName(sdkName())
                        .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                        .statistic(StringDecoder.decode(""));
                ((TTNativeExpressAd) mAdObject).showInteractionExpressAd(activity);
                mHasCallShow = true;
            }
        });
    }

}
