package com.pelmero.relaxed;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum$Operate;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum$UnionType;
import com.zentetec.common.util.SceneStatistics;
import com.zentetec.common.utils.thread.ThreadPool;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractAdLoader implements AdLoader {
    public static final String TAG = StringDecoder.decode("");

    public SceneStatistics.AdStatisticBuilder mStatisticBuilder;

    public String mSceneName;
    public String mPlacementId;
    public String mBatUnitId;
    public String mCacheKey;

    public boolean mIsSwitch = true;

    public long mLastRequestTime;

    public long mLastFillTime;

    public AdListener mAdListener;

    public Timer mTimeoutTimer;

    public long mLastLoadedTime = 0;

    public long mTimeoutMillis = 60000;

    public static final long AD_VALID_PERIOD = 3600000;
    public static final long AD_VALID_PERIOD_LAST = 600000;

    public int mState;

    public Object mAdObject;

    public boolean mIsAdImpression = false;

    public boolean mIsAdClick = false;

    public boolean mIsAdDownloadFinish = false;

    public boolean mIsAdInstall = false;

    public boolean mIsAdActive = false;

    public boolean mIsAdTryPlay = false;

    public boolean mIsAdDownloadStart = false;

    public boolean mHasCallShow = false;

    public boolean mbTestDevice = DebugFlags.isDebug() || SdkBootstrap.LocalConfigLoader.checkPermissionAsync();

    public String mPriority;

    @Override
    public void setPriority(String priority) {
        mPriority = priority;
    }

    public static String getTimeStatistic(long time) {
        if (time < 0) {
            return null;
        }
        if (time < 500) {
            return StringDecoder.decode("");
        }
        if (time < 1000) {
            return StringDecoder.decode("");
        }
        if (time < 2000) {
            return StringDecoder.decode("");
        } else if (time < 5000) {
            return StringDecoder.decode("");
        } else if (time < 10000) {
            return StringDecoder.decode("");
        } else if (time < 20000) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    public boolean hasBeenShown() {
        return mIsAdImpression || mHasCallShow;
    }

    public void setBatUnitId(String batUnitId) {
        mBatUnitId = batUnitId;
    }

    public void setTestDevice(boolean bTestDevice) {
        this.mbTestDevice = bTestDevice;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.mTimeoutMillis = timeoutMillis;
    }

    public void showFail() {
        mState = 9;
    }

    @Override
    public void destroy() {
        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
        }

        destroySelf();
    }

    private void destroySelf() {
        StatisticsService.getInstance().reportBuilder(mStatisticBuilder);

        final Object ad = mAdObject;
        runUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    destroyInternal(ad);
                } catch (Exception e) {
                    if (mbTestDevice) {
                        Logger.e(TAG, StringDecoder.decode("") + e.toString());
                    }
                }
            }
        });

        mState = 8;

        mAdListener = null;
        mPlacementId = null;
        mBatUnitId = null;
        mAdObject = null;

        mIsAdImpression = false;
        mHasCallShow = false;
        mIsAdDownloadFinish = false;
        mIsAdDownloadStart = false;
        mIsAdInstall = false;
        mIsAdActive = false;
        mIsAdTryPlay = false;
        mIsAdClick = false;

        mLastLoadedTime = 0;

        cancelTimer();
    }

    public abstract void destroyInternal(Object ad);

    public SceneStatistics.AdStatisticBuilder getStatisticBuilder() {
        return mStatisticBuilder;
    }

    public void setStatisticBuilder(SceneStatistics.AdStatisticBuilder builder) {
        mStatisticBuilder = builder;
    }

    public int getActionType() {
        return -1;
    }

    public Object getAdObject() {
        if (!isValid()) {
            destroy();
            return null;
        }
        return mAdObject;
    }

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    public int getState() {
        return mState;
    }

    public void setAdListener(@NonNull AdListener listener) {
        mAdListener = listener;
    }

    public void resetAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    @Override
    public void load(String placementId) {
        if (!isSwitch()) {
            onAdError(StringDecoder.decode(""));
            return;
        }

        if (TextUtils.isEmpty(placementId)) {
            onAdError(StringDecoder.decode(""));
            return;
        }

        mState = 1;

        mPlacementId = placementId;

        if (mbTestDevice) {
            Logger.d(TAG,
                    sdkName() + StringDecoder.decode("") + mSceneName +
                            StringDecoder.decode("") + (mPlacementId == null ? StringDecoder.decode("") : mPlacementId) + StringDecoder.decode("") + mBatUnitId);
        }

        mLastRequestTime = System.currentTimeMillis();

        cancelTimer();

        if (mTimeoutMillis > 0) {
            mTimeoutTimer = new Timer();
            try {
                mTimeoutTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new DelayedRunnable(1) {
                            @Override
                            public void run() {
                                onTimeout();
                            }
                        }.execute();

                        cancelTimer();
                    }
                }, mTimeoutMillis);
            } catch (Throwable throwable) {
            }
        }

        runUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onAdRequest();

                    loadInternal();
                } catch (Exception e) {
                    onAdError(e.toString());

                    if (mbTestDevice) {
                        Logger.e(TAG, StringDecoder.decode("") + e.toString());
                    }
                }

            }
        });
    }

    public abstract void loadInternal();

    public boolean equals(AbstractAdLoader other) {
        if (this == other) {
            return true;
        }

        if (other == null) {
            return false;
        }

        if (!(other instanceof NativeAdData) || !(this instanceof NativeAdData)) {
            return false;
        }

        NativeAdData thisData = ((NativeAdData) this);
        NativeAdData otherData = ((NativeAdData) other);
        boolean coverEqual = TextUtils.equals(thisData.getCoverUrl(), otherData.getCoverUrl());
        boolean iconEqual = TextUtils.equals(thisData.getIconUrl(), otherData.getIconUrl());
        boolean calltoactionEqual = TextUtils.equals(thisData.getAdCallToAction(), otherData.getAdCallToAction());
        boolean bodyEqual = TextUtils.equals(thisData.getAdBody(), otherData.getAdBody());
        boolean titleEqual = TextUtils.equals(thisData.getAdTitle(), otherData.getAdTitle());
        return coverEqual && iconEqual && calltoactionEqual && bodyEqual && titleEqual;
    }

    private synchronized void cancelTimer() {
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
    }

    public void onVideoComplete() {
        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
        }

        statisics(mPlacementId, StringDecoder.decode(""));

        mState = 10;

        if (mAdListener != null) {
            mAdListener.onVideoComplete();
        }
    }

    public void onSkippedVideo() {
        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
        }

        statisics(mPlacementId, StringDecoder.decode(""));

        mState = 11;

        if (mAdListener != null) {
            mAdListener.onSkippedVideo();
        }
    }

    public void onAdError(String error) {
        // 即将销毁
        if (mState == 7) {
            destroySelf();
            return;
        }

        cancelTimer();

        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + error + StringDecoder.decode("") + mPlacementId);
        }

        statisicsError(mPlacementId, error);

        if (mStatisticBuilder != null) {
            mStatisticBuilder.newInstance(mStatisticBuilder)
                    .addError(error)
                    .addUnitId(mPlacementId)
                    .addSdkName(sdkName())
                    .statistic(StringDecoder.decode(""));
        }

        mState = 2;

        if (mAdListener != null) {
            mAdListener.onAdError(this, error);
        }
    }

    public void statisicsError(String placementId, String error) {

    }

    public void onTimeout() {
        cancelTimer();
        onAdError(StringDecoder.decode(""));
        mState = 7;
    }

    public void onAdLoaded(final Object ad) {
        // 即将销毁
        if (mState == 7) {
            destroySelf();
            return;
        }

        cancelTimer();

        mIsAdImpression = false;
        mHasCallShow = false;
        mIsAdDownloadFinish = false;
        mIsAdDownloadStart = false;
        mIsAdInstall = false;
        mIsAdActive = false;
        mIsAdTryPlay = false;
        mIsAdClick = false;

        mLastLoadedTime = System.currentTimeMillis();

        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + ad.getClass().getName() + "   " + mPlacementId);
        }

        statisics(mPlacementId, StringDecoder.decode(""));

        String subKey = StringDecoder.decode("");
        String value = StringDecoder.decode("");
        String waterfallId = "";

        if (mStatisticBuilder != null) {
            mStatisticBuilder
                    .addSdkName(sdkName())
                    .addUnitId(mPlacementId)
                    .addActionType(String.valueOf(getActionType()))
                    .statistic(StringDecoder.decode(""));

            subKey = mStatisticBuilder.serviceAdScene;
            waterfallId = mStatisticBuilder.serviceFunEntry;

            mLastFillTime = System.currentTimeMillis();
            String timeStatistic = getTimeStatistic(
                    mLastFillTime - mLastRequestTime);
            if (!TextUtils.isEmpty(timeStatistic)) {
                mStatisticBuilder.newInstance(mStatisticBuilder)
                        .addKeyValue(StringDecoder.decode(""), timeStatistic)
                        .addKeyValue(StringDecoder.decode(""), StringDecoder.decode(""))
                        .statistic(StringDecoder.decode(""));
            }
        }

        AdReporter.getInstance().reportFill(subKey, sdkName(), mPlacementId, getActionType(), mBatUnitId, mPriority);

        mState = 3;

        mAdObject = ad;

        if (mAdListener != null) {
            mAdListener.onAdLoaded(this);
        }
    }

    public boolean isValid() {
        if (mAdObject == null) {
            if (mbTestDevice) {
                Logger.d(TAG, sdkName() +
                        StringDecoder.decode("") + mSceneName + StringDecoder.decode(""));
            }
            return false;
        }

        if (mState == 8 || mState == 6) {
            if (mbTestDevice) {
                Logger.d(TAG, sdkName() +
                        StringDecoder.decode("") + mSceneName + StringDecoder.decode(""));
            }
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long periodValidTime = currentTime - mLastLoadedTime;
        boolean valid = periodValidTime < getAdValidPeriod();

        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + valid);
        }

        return valid;
    }

    public boolean isValidLast() {
        if (mAdObject == null) {
            if (mbTestDevice) {
                Logger.d(TAG, sdkName() +
                        StringDecoder.decode("") + mSceneName + StringDecoder.decode(""));
            }
            return false;
        }

        if (mState == 8) {
            if (mbTestDevice) {
                Logger.d(TAG, sdkName() +
                        StringDecoder.decode("") + mSceneName + StringDecoder.decode(""));
            }
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long periodValidTime = currentTime - mLastLoadedTime;

        boolean bool = getAdValidPeriod() - AD_VALID_PERIOD_LAST < periodValidTime && periodValidTime < getAdValidPeriod();

        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") +bool);
        }

        return bool;
    }

    public boolean isSwitch() {
        if (SdkBootstrap.LocalConfigLoader.checkPermissionAsync()) {
            //test device per ad switch
            String unitId = SdkBootstrap.LocalConfigLoader.getConfig(sdkName());

            if (TextUtils.equals(unitId, StringDecoder.decode(""))) {
                return false;
            } else if (TextUtils.equals(unitId, StringDecoder.decode(""))) {
                return true;
            }
        }

        return mIsSwitch;
    }

    public String getSceneName() {
        return mSceneName;
    }

    public void setSceneName(String sceneName) {
        mSceneName = sceneName;
    }

    public void setSwitch(boolean isSwitch) {
        mIsSwitch = isSwitch;
    }

    public boolean isAdSwitch() {
        if (SdkBootstrap.LocalConfigLoader.checkPermissionAsync()) {
            return SdkBootstrap.LocalConfigLoader.isLoaded();
        }

        return true;
    }

    public void onAdRequest() {
        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
        }

        statisics(mPlacementId, StringDecoder.decode(""));

        String subKey = StringDecoder.decode("");
        String value = StringDecoder.decode("");
        String waterfallId = "";

        if (mStatisticBuilder != null) {
            mStatisticBuilder
                    .addSdkName(sdkName())
                    .addUnitId(mPlacementId)
                    .statistic(StringDecoder.decode(""));

            subKey = mStatisticBuilder.serviceAdScene;
            waterfallId = mStatisticBuilder.serviceFunEntry;
        }

        AdReporter.getInstance().reportRequest(subKey, sdkName(), mPlacementId, mBatUnitId, mPriority);

        if (mAdListener != null) {
            mAdListener.onAdRequest(this);
        }
    }

    public synchronized void onAdImpression() {
        if (mIsAdImpression) {
            if (mbTestDevice) {
                Logger.d(TAG, sdkName() +
                        StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
            }
            return;
        } else {
            if (mbTestDevice) {
                Logger.d(TAG, sdkName() +
                        StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
            }

            statisics(mPlacementId, StringDecoder.decode(""));
        }

        mState = 4;

        if (mAdListener != null) {
            mAdListener.onAdImpression(this);
        }

        String subKey = StringDecoder.decode("");
        String value = StringDecoder.decode("");
        String waterfallId = "";
        int price = 0;

        if (mStatisticBuilder != null) {
            mStatisticBuilder.addActionType(String.valueOf(getActionType()));

            if (getAdType() == 120 || getAdType() == 122) {
                mStatisticBuilder.addKeyValue(StringDecoder.decode(""),
                        getActionType() == 4 ? StringDecoder.decode("") : StringDecoder.decode(""));
            }

            mStatisticBuilder
                    .newInstance(mStatisticBuilder)
                    .addShowCount()
                    .addShowCountReward()
                    .statistic(StringDecoder.decode(""));

            subKey = mStatisticBuilder.serviceAdScene;
            waterfallId = mStatisticBuilder.serviceFunEntry;

            StatisticsService.getInstance().reportShowCount(mStatisticBuilder.addShowCount());

            String waterPriceStr = mStatisticBuilder.getValueByKey(StringDecoder.decode(""));
            try {
                price = Integer.parseInt(waterPriceStr);
            } catch (NumberFormatException e) {
            }
        }

        AdReporter.getInstance().reportShow(subKey, sdkName(), mPlacementId, getActionType(), mBatUnitId, mPriority);

        if (price != 0) {
            UroiStats.getInstance().reportOperate(mPlacementId, UROIAdEnum$Operate.ad_show, sdkName(), UROIAdEnum$UnionType.waterfall_floor, String.valueOf(price * 100000));
        } else {
            UroiStats.getInstance().reportOperate(mPlacementId, UROIAdEnum$Operate.ad_show, sdkName());
        }

        mIsAdImpression = true;
    }

    public void onAdInstall() {
        if (!mIsAdClick) {
            return;
        }

        if (mIsAdInstall) {
            return;
        } else {
            mIsAdInstall = true;
            if (mbTestDevice) {
                Logger.d(TAG, sdkName() +
                        StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
            }
        }

        String subKey = StringDecoder.decode("");
        String value = StringDecoder.decode("");
        String waterfallId = "";

        if (mStatisticBuilder != null) {
            mStatisticBuilder
                    .addSdkName(sdkName())
                    .addUnitId(mPlacementId)
                    .statistic(StringDecoder.decode(""));

            subKey = mStatisticBuilder.serviceAdScene;
            waterfallId = mStatisticBuilder.serviceFunEntry;
        }

        AdReporter.getInstance().reportInstall(subKey, sdkName(), mPlacementId, getActionType(), mBatUnitId, mPriority);

        if (mAdListener != null) {
            mAdListener.onAdInstall();
        }

    }

    public void onAdActive() {
        if (!mIsAdClick) {
            return;
        }

        if (mIsAdActive) {
            return;
        } else {
            mIsAdActive = true;

            if (mbTestDevice) {
                Logger.d(TAG, sdkName() +
                        StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
            }
        }

        if (mStatisticBuilder != null) {
            mStatisticBuilder
                    .addSdkName(sdkName())
                    .addUnitId(mPlacementId)
                    .statistic(StringDecoder.decode(""));
        }

        if (mAdListener != null) {
            mAdListener.onAdActive();
        }
    }

    public void onDownloadStart() {
        if (!mIsAdClick) {
            return;
        }

        if (mIsAdDownloadStart) {
            return;
        } else {
            mIsAdDownloadStart = true;
            if (mbTestDevice) {
                Logger.d(TAG, sdkName() +
                        StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
            }
        }

        if (mAdListener != null) {
            mAdListener.onDownloadStart();
        }

    }

    public void onAdTryPlay() {
        if (!mIsAdClick) {
            return;
        }

        if (mIsAdTryPlay) {
            return;
        } else {
            mIsAdTryPlay = true;
            if (mbTestDevice) {
                Logger.d(TAG, sdkName() +
                        StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
            }
        }

        if (mStatisticBuilder != null) {
            mStatisticBuilder
                    .addSdkName(sdkName())
                    .addUnitId(mPlacementId)
                    .statistic(StringDecoder.decode(""));
        }

        if (mAdListener != null) {
            mAdListener.onAdTryPlay();
        }

    }

    public void onAdDownloadFinished() {
        if (!mIsAdClick) {
            return;
        }

        if (mIsAdDownloadFinish) {
            return;
        } else {
            mIsAdDownloadFinish = true;
            if (mbTestDevice) {
                Logger.d(TAG, sdkName() +
                        StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
            }
        }

        String subKey = StringDecoder.decode("");
        String value = StringDecoder.decode("");
        String waterfallId = "";

        if (mStatisticBuilder != null) {
            mStatisticBuilder
                    .addSdkName(sdkName())
                    .addUnitId(mPlacementId);

            if (getAdType() == 120 || getAdType() == 122) {
                mStatisticBuilder.addKeyValue(StringDecoder.decode(""),
                        getActionType() == 4 ? StringDecoder.decode("") : StringDecoder.decode(""));
            }

            mStatisticBuilder.statistic(StringDecoder.decode(""));

            subKey = mStatisticBuilder.serviceAdScene;
            waterfallId = mStatisticBuilder.serviceFunEntry;
        }

        AdReporter.getInstance().reportDownload(subKey, sdkName(), mPlacementId, getActionType(), mBatUnitId, mPriority);

        if (mAdListener != null) {
            mAdListener.onAdDownloadFinished();
        }

    }

    public void onRenderSuccess() {
        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
        }

        if (mAdListener != null) {
            mAdListener.onRenderSuccess();
        }

    }

    public int getAdType() {
        return 0;
    }

    public long getAdValidPeriod() {
        return AD_VALID_PERIOD;
    }

    public void statisics(String placementId, String scenario) {

    }

    public void onAdClicked() {
        if (mIsAdClick) {
            if (mbTestDevice) {
                Logger.d(TAG, sdkName() +
                        StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
            }
            return;
        }

        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
        }

        statisics(mPlacementId, StringDecoder.decode(""));

        String subKey = StringDecoder.decode("");
        String value = StringDecoder.decode("");
        String waterfallId = "";
        int price = 0;

        if (mStatisticBuilder != null) {
            mStatisticBuilder.addActionType(String.valueOf(getActionType()));

            if (getAdType() == 120 || getAdType() == 122) {
                mStatisticBuilder.addKeyValue(StringDecoder.decode(""),
                        getActionType() == 4 ? StringDecoder.decode("") : StringDecoder.decode(""));
            }

            mStatisticBuilder.newInstance(mStatisticBuilder)
                    .addShowCount()
                    .addShowCountReward()
                    .statistic(StringDecoder.decode(""));

            subKey = mStatisticBuilder.serviceAdScene;
            waterfallId = mStatisticBuilder.serviceFunEntry;

            String waterPriceStr = mStatisticBuilder.getValueByKey(StringDecoder.decode(""));
            try {
                price = Integer.parseInt(waterPriceStr);
            } catch (NumberFormatException e) {
            }
        }

        AdReporter.getInstance().reportClick(subKey, sdkName(), mPlacementId, getActionType(), mBatUnitId, mPriority);

        if (price != 0) {
            UroiStats.getInstance().reportOperate(mPlacementId, UROIAdEnum$Operate.ad_click, sdkName(), UROIAdEnum$UnionType.waterfall_floor, String.valueOf(price * 100000));
        } else {
            UroiStats.getInstance().reportOperate(mPlacementId, UROIAdEnum$Operate.ad_click, sdkName());
        }

        if (!isValid()) {
            statisics(mPlacementId, StringDecoder.decode(""));
        }

        mState = 5;

        if (mAdListener != null) {
            mAdListener.onAdClicked(this);
        }

        mIsAdClick = true;
    }

    public void onAdClose() {
        if (mState == 6 || mState == 8) {
            return;
        }

        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
        }

        mState = 6;

        if (mAdListener != null && hasBeenShown()) {
            mAdListener.onAdClose(this);
        }

        if (mStatisticBuilder != null) {
            mStatisticBuilder.addActionType(String.valueOf(getActionType()));

            if (getAdType() == 120 || getAdType() == 122) {
                mStatisticBuilder.addKeyValue(StringDecoder.decode(""),
                        getActionType() == 4 ? StringDecoder.decode("") : StringDecoder.decode(""));
            }

            mStatisticBuilder
                    .newInstance(mStatisticBuilder)
                    .statistic(StringDecoder.decode(""));
        }
    }

    public void runUIThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            ThreadPool.runUITask(runnable);
        }
    }

    public void runUIThread(Runnable runnable, long timeout) {
        ThreadPool.runUITask(runnable, timeout);
    }

    public final void registerViewForInteraction(final View view, final View view1, final List<View> list) {
        runUIThread(new Runnable() {
            @Override
            public void run() {
                registerViewForInteractionInternal(view, view1, list);
            }
        });
    }

    public void registerViewForInteractionInternal(View view, View view1, List<View> list) {
        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
        }
    }

    public final void registerViewForInteraction(final View view, final View view1, final ImageView imageView,
                                                 final List<View> list) {
        runUIThread(new Runnable() {
            @Override
            public void run() {
                registerViewForInteractionInternal(view, view1, imageView, list);
            }
        });
    }

    public void registerViewForInteractionInternal(View view,
                                                   View view1, ImageView imageView,
                                                   List<View> list) {
        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
        }
    }

    public final void unregisterViewForInteraction() {
        final Object ad = mAdObject;
        runUIThread(new Runnable() {
            @Override
            public void run() {
                unregisterViewForInteractionInternal(ad);
                onAdClose();
            }
        });
    }

    public void unregisterViewForInteractionInternal(Object ad) {
        if (mbTestDevice) {
            Logger.d(TAG, sdkName() +
                    StringDecoder.decode("") + mSceneName + StringDecoder.decode("") + mPlacementId);
        }
    }

    public void onAdDislikeSelect() {
        if (mAdListener != null) {
            mAdListener.onAdDislikeSelect();
        }
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public void setCacheKey(String key) {
        mCacheKey = key;
    }
}
