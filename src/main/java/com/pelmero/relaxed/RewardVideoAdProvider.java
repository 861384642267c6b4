package com.pelmero.relaxed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zentetec.common.util.SceneStatistics;
import com.ui.ads.FeatureDispatcher;

public class RewardVideoAdProvider extends AbstractAdLoader implements AdShowContract{

    public Context context;
    public long playStartTime = -1;
    public int interactionType;
    public TTRewardVideoAd rewardVideoAd;
    public String rewardName;
    public int rewardAmount;
    public int acceptedWidth;
    public int acceptedHeight;
    public boolean rewardCached = false;

    public RewardVideoAdProvider(Context context, String rewardName, int rewardAmount) {
        this.context = context;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
        //adSlot configuration parameters are set here
        this.acceptedWidth = DensityUtils.getScreenWidth();
        this.acceptedHeight = DensityUtils.getScreenHeight();
    }

    @Override
    public void destroyInternal(Object adObject) {
        if (adObject instanceof TTRewardVideoAd) {
            TTRewardVideoAd ad = (TTRewardVideoAd) adObject;
            ad.setRewardAdInteractionListener(null);
            ad.setDownloadListener(null);
        }
        reportPlayTime();
        context = null;
    }

    @Override
    public int getActionType() {
        return interactionType;
    }

    @Override
    public int getAdType() {
        return 104;
    }

    @Override
    public void loadInternal() {
        if (!AdSdkManager.getInstance().isInitialized()) {
            onAdError(StringDecoder.decode(""));
            return;
        }
        AdSlot mTTAdSlot;
        //here create an adSlot
        mTTAdSlot = new AdSlot.Builder()
                .setCodeId(mPlacementId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(acceptedWidth,acceptedHeight)
                .setExpressViewAcceptedSize(acceptedWidth,acceptedHeight)
                .setRewardName(rewardName) //Reward name
                .setRewardAmount(rewardAmount)  //number of bonuses
                .setUserID("") //set user id to identify user
                .setOrientation(1) //screen orientation of the reward video
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //load RewardVideo ad, callback through RewardVideoAdListener
        mTTAdNative.loadRewardVideoAd(mTTAdSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdError(message);
                FeatureDispatcher.dispatchCacheInterstitial(false);
            }

            @Override
            public void onRewardVideoCached() {
                rewardCached = true;
                if (rewardVideoAd == null){
                    return;
                }
                bindInteraction();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardVideoAd = ad;
                if (rewardCached) {
                    bindInteraction();
                }
            }

            public final void bindInteraction() {
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        playStartTime = System.currentTimeMillis();
                        SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder)
                                .addSdkName(sdkName())
                                .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                                .statistic(StringDecoder.decode(""));
                        onAdImpression();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        RewardVideoAdProvider.this.onAdClose();
                        FeatureDispatcher.dispatchCacheInterstitial(false);
                    }

                    @Override
                    public void onVideoComplete() {
                        reportPlayTime();
                        RewardVideoAdProvider.this.onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        onAdError(StringDecoder.decode(""));
                    }

                    @Override
                    public void onSkippedVideo() {
                        reportPlayTime();
                        RewardVideoAdProvider.this.onSkippedVideo();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName
                            , int errorCode, String errorMsg) {
                    }
                });

                interactionType = rewardVideoAd.getInteractionType();
                // interaction type 4: track app download events
                if (interactionType == 4) {
                    rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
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
                onAdLoaded(rewardVideoAd);
            }
        });
    }


    @Override
    public void showAd(final Activity activity) {
        if (!(mAdObject instanceof TTRewardVideoAd) || !isValid() || mState != 3) {
            SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder)
                    .addSdkName(sdkName())
                    .addKeyValue(StringDecoder.decode(""), String.valueOf(mState))
                    .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                    .statistic(StringDecoder.decode(""));
            return;
        }
        FeatureDispatcher.dispatchCacheInterstitial(true);

        runUIThread(new Runnable() {
            @Override
            public void run() {
                SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder)
                        .addSdkName(sdkName())
                        .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                        .statistic(StringDecoder.decode(""));
                TTRewardVideoAd rewardVideoAd = (TTRewardVideoAd) mAdObject;
                rewardVideoAd.showRewardVideoAd(activity);
                mHasCallShow = true;
            }
        });
    }

    @Override
    public String sdkName() {
        return StringDecoder.decode("");
    }

    // -1: the ad was never shown; a positive value is the time onAdShow was called
    public final synchronized void reportPlayTime() {
        if (playStartTime == -1) {
            playStartTime = 0;
            SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder)
                    .addSdkName(sdkName())
                    .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                    .statistic(StringDecoder.decode(""));
            return;
        }
        if (playStartTime > 0) {
            long playTime = System.currentTimeMillis() - playStartTime;
            playStartTime = 0;
            if (playTime > 0) {
                SceneStatistics.AdStatisticBuilder.newInstance(mStatisticBuilder)
                        .addSdkName(sdkName())
                        .addKeyValue(StringDecoder.decode(""), DurationFormatter.format(playTime))
                        .statistic(StringDecoder.decode(""));
            }
        }
    }
}
