package com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.SplashAdBase;
import com.pelmero.relaxed.SplashAdProvider;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Base of the launcher splash. The screen is the ad area with the subclass's own bottom part
 * (getCustomLayoutId) under it. startSplashAd tries the slots of getAdPermissions in order, one
 * SDK after the other, and every way out (shown and over, skipped, no ad from any slot, or no ad
 * shown within adTimeout) ends in onSplashEnd, once.
 */
public abstract class BaseSplashAdActivity extends FragmentActivity {

    /**
     * Time the ad may take to load before the splash gives up on it, in milliseconds. Shared by
     * every splash, so a value set from the remote config holds for later ones too.
     */
    public static long adTimeout = 3000L;

    /**
     * On the main looper, so the timeout and the delayed start run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ViewGroup adContainer;
    /**
     * Pairs of slot name and slot id, from getAdPermissions.
     */
    public String[] adSlots;
    /**
     * Index of the next pair's name in adSlots; it goes up by 2 for every slot tried.
     */
    public int nextSlot;
    /**
     * Set by the first startSplashAd and never cleared.
     */
    public boolean adStarted;
    /**
     * Set once any SDK reports its ad on screen; from then on the timeout no longer ends the
     * splash.
     */
    public boolean adShowing;
    public boolean splashEnded;
    /**
     * Only set here, by saveShowTimeAndLoad, in wall-clock milliseconds.
     */
    public long showTime;

    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // An ad already on screen runs to its own end; only a load that is still pending is
            // given up.
            if (!adShowing) {
                endSplash();
            }
        }
    };

    /**
     * Layout of the subclass's part under the ad area.
     */
    public abstract int getCustomLayoutId();

    /**
     * Slot name and slot id pairs, tried in the order given: "tt_*" (pangle), "gdt_*" (GDT),
     * "ks_*" (kwad). Slots of other SDKs are passed over.
     */
    public abstract String[] getAdPermissions();

    /**
     * Called once, when the splash ad is over or there is none.
     */
    public abstract void onSplashEnd();

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_base_splash_ad);
        adContainer = findViewById(R.id.fl_splash_ad_container);
        ViewGroup bottom = findViewById(R.id.fl_splash_bottom);
        getLayoutInflater().inflate(getCustomLayoutId(), bottom, true);
        bindViews();
        loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the timeout and any pending delayed start, so neither runs on a destroyed page.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs after the layout is set, before loadAd.
     */
    public void bindViews() {
    }

    /**
     * Starts the splash ad once getAdDelay has passed. A subclass that starts it itself overrides
     * this with an empty body.
     */
    public void loadAd() {
        // Posted even with a delay of 0, so startSplashAd runs after onCreate has returned.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                startSplashAd();
            }
        }, getAdDelay());
    }

    public long getAdDelay() {
        return 0;
    }

    /**
     * true ends the splash at once, with no ad requested.
     */
    public boolean shouldSkipAd() {
        return false;
    }

    public void saveShowTimeAndLoad() {
        showTime = System.currentTimeMillis();
        loadAd();
    }

    public void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void onAdShow() {
        // The ad is up, so the load timeout no longer applies.
        handler.removeCallbacks(timeoutTask);
    }

    public void onAdClick() {
    }

    public void onAdSkip() {
    }

    /**
     * Starts the splash ad flow. A second call while one runs, or after it ended, does nothing.
     */
    public void startSplashAd() {
        // isFinishing stops a delayed start that fires after the page began to close.
        if (adStarted || splashEnded || isFinishing()) {
            return;
        }
        adStarted = true;
        if (shouldSkipAd()) {
            endSplash();
            return;
        }
        adSlots = getAdPermissions();
        nextSlot = 0;
        // One timeout for the whole chain, not per slot: with 3000 ms, a first slot that fails
        // after 2000 ms leaves 1000 ms for the rest.
        runDelayed(timeoutTask, adTimeout);
        loadNextSlot();
    }

    /**
     * Asks the SDK of the next slot for an ad; with no slot left the splash ends.
     */
    public final void loadNextSlot() {
        // Needs a whole pair: with length 5 the pairs at 0 and 2 are tried, and the lone name at 4
        // never is.
        while (adSlots != null && nextSlot + 1 < adSlots.length) {
            String name = adSlots[nextSlot];
            String slotId = adSlots[nextSlot + 1];
            nextSlot += 2;
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // tt and ks give false when they cannot start and the loop moves on; gdt always
            // starts, so it returns.
            if (name.startsWith("tt_") && loadTtSplash(slotId)) {
                return;
            }
            if (name.startsWith("gdt_")) {
                loadGdtSplash(slotId);
                return;
            }
            if (name.startsWith("ks_") && loadKsSplash(slotId)) {
                return;
            }
        }
        // Also reached when adSlots is null or holds no whole pair.
        endSplash();
    }

    public final boolean loadTtSplash(String slotId) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        // Without a pangle manager the slot is passed over.
        if (adManager == null) {
            return false;
        }
        TTAdNative adNative = adManager.createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setImageAcceptedSize(getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels)
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed slot moves on to the next; the overall timeout keeps running.
                loadNextSlot();
            }

            @Override
            public void onTimeout() {
                loadNextSlot();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A load that comes after the splash ended, or while the page closes, is dropped
                // unseen.
                if (splashEnded || isFinishing() || ad == null) {
                    return;
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        onAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        adShowing = true;
                        BaseSplashAdActivity.this.onAdShow();
                    }

                    @Override
                    public void onAdSkip() {
                        BaseSplashAdActivity.this.onAdSkip();
                        endSplash();
                    }

                    @Override
                    public void onAdTimeOver() {
                        endSplash();
                    }
                });
                // Cleared so an earlier slot's view does not stay beside this ad.
                adContainer.removeAllViews();
                adContainer.addView(ad.getSplashView());
            }
        }, (int) adTimeout);
        return true;
    }

    public final void loadGdtSplash(String slotId) {
        SplashAD splashAD = new SplashAD(this, slotId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                endSplash();
            }

            @Override
            public void onNoAD(AdError adError) {
                loadNextSlot();
            }

            @Override
            public void onADPresent() {
                adShowing = true;
                onAdShow();
            }

            @Override
            public void onADClicked() {
                onAdClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
            }
        }, (int) adTimeout);
        adContainer.removeAllViews();
        // GDT fetches and shows in one call; its outcome comes only through the listener.
        splashAD.fetchAndShowIn(adContainer);
    }

    /**
     * The kwad splash (SplashAdProvider) in the ad area; false when the slot id is no kwad
     * position id (a number).
     */
    public final boolean loadKsSplash(String slotId) {
        // An empty id passes isDigitsOnly, so the emptiness check is what turns it away.
        if (!TextUtils.isDigitsOnly(slotId) || TextUtils.isEmpty(slotId)) {
            return false;
        }
        SplashAdProvider provider = new SplashAdProvider(this);
        provider.setListener(new SplashAdBase.SplashListener() {
            @Override
            public void onSplashLoaded(SplashAdBase ad) {
            }

            @Override
            public void onSplashShow(SplashAdBase ad) {
                adShowing = true;
                onAdShow();
            }

            @Override
            public void onSplashClick(SplashAdBase ad) {
                onAdClick();
            }

            @Override
            public void onSplashEnd(SplashAdBase ad) {
                endSplash();
            }

            @Override
            public void onSplashError(SplashAdBase ad, String error) {
                // An error after the ad showed ends the splash; before that, the next slot is
                // tried.
                if (adShowing) {
                    endSplash();
                } else {
                    loadNextSlot();
                }
            }
        });
        adContainer.removeAllViews();
        provider.loadAndShow(slotId, adTimeout, adContainer);
        return true;
    }

    /**
     * Ends the splash once: the timeout is dropped and onSplashEnd runs, unless the page is already
     * leaving.
     */
    public final void endSplash() {
        // Every exit path calls this; later calls, e.g. a timeout after onAdSkip, do nothing.
        if (splashEnded) {
            return;
        }
        splashEnded = true;
        handler.removeCallbacks(timeoutTask);
        // splashEnded is set either way, so a page that is already finishing never gets
        // onSplashEnd.
        if (!isFinishing()) {
            onSplashEnd();
        }
    }
}
