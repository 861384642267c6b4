package com.pelmero.relaxed;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zentetec.common.util.SceneStatistics;
import com.ui.ads.FeatureDispatcher;

import java.util.List;

public class KsFullScreenVideoAdapter extends AbstractAdLoader implements AdShowContract {

    public KsFullScreenVideoAd fullScreenVideoAd;
    public long playStartTime = -1;

    @Override
    public int getAdType() {
        return 131;
    }

    @Override
    public String sdkName() {
        return StringDecoder.decode("");
    }

    @Override
    public void destroyInternal(Object obj) {
        if (obj instanceof KsFullScreenVideoAd) {
            ((KsFullScreenVideoAd) obj).setFullScreenVideoAdInteractionListener(null);
        }
        reportPlayDuration();
    }

    /**
     * 上报广告在屏幕上的播放时长
     */
    public final synchronized void reportPlayDuration() {
        if (playStartTime == -1) {
            playStartTime = 0;
            SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder)
                    .addSdkName(sdkName())
                    .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                    .statistic(StringDecoder.decode(""));
        } else if (playStartTime > 0) {
            long duration = System.currentTimeMillis() - playStartTime;
            playStartTime = 0;
            if (duration > 0) {
                SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder)
                        .addSdkName(sdkName())
                        .addKeyValue(StringDecoder.decode(""), DurationFormatter.format(duration))
                        .statistic(StringDecoder.decode(""));
            }
        }
    }

    @Override
    public void loadInternal() {
        if (!AdConfigManager.getInstance().isEnabled()) {
            onAdError(StringDecoder.decode(""));
            return;
        }

        if (TextUtils.isEmpty(AdConfigManager.getInstance().getAppId())) {
            onAdError(StringDecoder.decode(""));
            return;
        }

        fullScreenVideoAd = null;

        KsScene scene = new KsScene.Builder(Long.parseLong(mPlacementId)).build();

        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.d(StringDecoder.decode(""),
                        StringDecoder.decode("") + i + s);
                onAdError(s);
                FeatureDispatcher.dispatchCacheInterstitial(false);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                if (adList != null && adList.size() > 0) {
                    fullScreenVideoAd = adList.get(0);
                    LogUtil.d(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    bindInteractionListener();
                } else {
                    onAdError("empty ad list");
                    FeatureDispatcher.dispatchCacheInterstitial(false);
                }
            }

            @Override
            public void onRequestResult(int i) {
                LogUtil.d(StringDecoder.decode(""),
                        StringDecoder.decode("") + i);
            }

            public final void bindInteractionListener() {
                if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable()) {
                    fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            KsFullScreenVideoAdapter.this.onAdClicked();
                        }

                        @Override
                        public void onPageDismiss() {
                            onAdClose();
                            FeatureDispatcher.dispatchCacheInterstitial(false);
                        }

                        @Override
                        public void onSkippedVideo() {
                            KsFullScreenVideoAdapter.this.onSkippedVideo();
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            onVideoComplete();
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {
                            onAdError(StringDecoder.decode(""));
                            FeatureDispatcher.dispatchCacheInterstitial(false);
                        }

                        @Override
                        public void onVideoPlayStart() {
                            playStartTime = System.currentTimeMillis();
                            onAdImpression();
                        }
                    });
                    onAdLoaded(fullScreenVideoAd);
                } else {
                    onAdError("ad not enabled");
                    FeatureDispatcher.dispatchCacheInterstitial(false);
                }
            }
        });
    }

    @Override
    public void showAd(final Activity activity) {
        if (mAdObject instanceof KsFullScreenVideoAd && isValid() && mState == 3) {
            FeatureDispatcher.dispatchCacheInterstitial(true);
            runUIThread(new Runnable() {
                @Override
                public void run() {
                    SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder)
                            .addSdkName(sdkName())
                            .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                            .statistic(StringDecoder.decode(""));
                    ((KsFullScreenVideoAd) mAdObject).showFullScreenVideoAd(activity, null);
                    mHasCallShow = true;
                }
            });
        } else {
            SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder).addSdkName(sdkName())
                    .addKeyValue(StringDecoder.decode(""), String.valueOf(mState))
                    .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                    .statistic(StringDecoder.decode(""));
        }
    }
}
