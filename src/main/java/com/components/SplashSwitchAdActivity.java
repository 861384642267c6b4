/*
 * Shows a splash screen carrying a "switch" ad and closes it after three seconds. addPresenters
 * creates the ad component and registers it, and initViews then loads the ad, so addPresenters has
 * to run first. The ad component uses the SplashAdHost methods to get its container, layout and
 * margins. It can call setAdPaused to cancel the timer, which keeps the splash open.
 */
package com.components;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;

import com.pelmero.relaxed.AdComponent;
import com.pelmero.relaxed.AdComponentManager;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.SplashAdHost;

import java.util.List;

public class SplashSwitchAdActivity extends BaseMvpActivity implements SplashAdHost {

    public AdComponent switchAdItem;
    public CountDownTimer countdownTimer;
    /**
     * This is set only by setAdPaused. onFinish reads it to decide whether to close.
     */
    public boolean adPaused;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_ad;
    }

    @Override
    public void addPresenters(List<ComponentItem> presenters) {
        switchAdItem = AdComponentManager.getInstance().create("switch");
        presenters.add(switchAdItem);
    }

    @Override
    public void initViews() {
        int margin = DensityUtils.getDefaultMargin();
        // The same default margin is passed for both margin arguments.
        switchAdItem.loadAd(this, margin, margin);
        // Closes the splash after three seconds unless the ad has paused it
        countdownTimer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // isDestroyed stops finish from running on an activity that was destroyed before
                // the timer fired.
                if (!SplashSwitchAdActivity.this.isDestroyed() && !adPaused) {
                    finish();
                }
            }

        };
        countdownTimer.start();
    }

    @Override
    public ViewGroup getAdContainerView() {
        return (ViewGroup) findViewById(R.id.root_container);
    }

    @Override
    public int getAdLayoutId() {
        return R.layout.adview_splash_switch_facead;
    }

    @Override
    public int[] getAdMargins() {
        // The first entry is a gravity that places the ad at bottom-end. The four numbers after it
        // are passed on unchanged to the ad component.
        return new int[]{Gravity.BOTTOM | Gravity.END, 0, 120, 0, 16};
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from firing after the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void setAdPaused(boolean paused, boolean finishActivity) {
        // Only finishActivity is stored. For example, setAdPaused(false, true) sets adPaused to
        // true and cancels the timer, so the splash stays open.
        adPaused = finishActivity;
        // A later call with false does not restart a cancelled timer.
        if (adPaused && countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
}
