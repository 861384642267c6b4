package com.pelmero.relaxed;

import android.app.Activity;
import android.text.TextUtils;

import com.zentetec.common.util.SceneStatistics;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.ui.ads.FeatureDispatcher;

public class InterstitialAdWrapper extends AbstractAdLoader implements AdShowContract {
    public Activity activity;

    public String placementId;
    public UnifiedInterstitialAD interstitialAd;
    public long loadStartTime = -1;

    public InterstitialAdWrapper(Activity activity) {
        this.activity = activity;
        this.placementId = AdSdkConfig.getInstance().getAppId();
    }

    @Override
    public void loadInternal() {
        if (TextUtils.isEmpty(placementId)) {
            onAdError(StringDecoder.decode(""));
            return;
        }

        interstitialAd = new UnifiedInterstitialAD(activity, mPlacementId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                String ecpmLevel = interstitialAd.getECPMLevel();
                if (null != mStatisticBuilder && !TextUtils.isEmpty(ecpmLevel)) {
                    mStatisticBuilder.addKeyValue(StringDecoder.decode(""), ecpmLevel);
                }

                onAdLoaded(interstitialAd);
            }

            @Override
            public void onNoAD(AdError adError) {
                FeatureDispatcher.dispatchCacheInterstitial(false);
                onAdError(adError.getErrorMsg());
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                onAdClicked();
            }

            @Override
            public void onADClosed() {
                FeatureDispatcher.dispatchCacheInterstitial(false);
                onAdClose();
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
                SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder)
                        .addSdkName(sdkName())
                        .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                        .statistic(StringDecoder.decode(""));
                onAdImpression();
            }

            @Override
            public void onVideoCached() {
            }
        });

        interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
            }

            @Override
            public void onVideoLoading() {
            }

            @Override
            public void onVideoReady(long videoDuration) {
            }

            @Override
            public void onVideoStart() {
                loadStartTime = System.currentTimeMillis();
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoComplete() {
                reportExposureDuration();
                InterstitialAdWrapper.this.onVideoComplete();
                onAdClose();
            }

            @Override
            public void onVideoError(AdError adError) {
            }

            @Override
            public void onVideoPageOpen() {
            }

            @Override
            public void onVideoPageClose() {
            }
        });

        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .build();

        interstitialAd.setVideoOption(videoOption);

        interstitialAd.loadFullScreenAD();
    }

    @Override
    public void showAd(final Activity activity) {
        if(null == interstitialAd || !isValid() || mState != 3){
            SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder).addSdkName(sdkName())
                    .addKeyValue(StringDecoder.decode(""), String.valueOf(mState))
                    .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                    .statistic(StringDecoder.decode(""));
            return;
        }

        FeatureDispatcher.dispatchCacheInterstitial(true);
        runUIThread(new Runnable() {
            @Override
            public void run() {
                SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder).addSdkName(sdkName())
                        .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                        .statistic(StringDecoder.decode(""));
                interstitialAd.showFullScreenAD(activity);
                mHasCallShow = true;
            }
        });
    }

    @Override
    public String sdkName() {
        return StringDecoder.decode("");
    }

    @Override
    public int getAdType() {
        return 115;
    }

    // 40 分钟
    @Override
    public long getAdValidPeriod() {
        return 2400000L;
    }

    @Override
    public void destroyInternal(Object object) {
        if (null != interstitialAd) {
            interstitialAd.close();
            interstitialAd.destroy();
        }

        reportExposureDuration();
        activity = null;
    }

    public final synchronized void reportExposureDuration() {
        if (loadStartTime == -1) {
            loadStartTime = 0;
            SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder).addSdkName(sdkName())
                    .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                    .statistic(StringDecoder.decode(""));
        } else if (loadStartTime > 0) {
            long duration = System.currentTimeMillis() - loadStartTime;
            loadStartTime = 0;

            if (duration > 0) {
                SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder).addSdkName(sdkName())
                        .addKeyValue(StringDecoder.decode(""), DurationFormatter.format(duration))
                        .statistic(StringDecoder.decode(""));
            }
        }
    }

}
