package com.pelmero.relaxed;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The ad of a splash page of the app's own (the switch splash shown on the return from the
 * background): a page ad of its scene put in the host's container, in the host's frame, placed
 * by the host's margins (gravity, top, bottom, left, right in dp). A click pauses the page (the
 * user is on the ad), so it does not close under the ad.
 */
public class AdComponent extends ComponentItem<SplashAdHost> {
    public AdSceneController sceneController;
    public SplashAdHost host;

    public AdComponent(AdSceneController sceneController) {
        // Holds the application context, not the host activity.
        super(AppContext.getContext());
        this.sceneController = sceneController;
        sceneController.setListener(new AdSceneController.AdListener() {
            @Override
            public void onAdReady(boolean isAdReady) {
            }

            @Override
            public void onAdShow(String unitId) {
                showAd(unitId);
            }

            @Override
            public void onAdClick(String unitId) {
                if (host != null) {
                    // With the page paused while the user is on the ad, it does not close under
                    // them.
                    host.setAdPaused(true, true);
                }
            }

            @Override
            public void onAdImpression(String unitId) {
                if (host != null) {
                    host.onAdShown();
                }
            }
        });
    }

    /**
     * Asks the scene for its ad in an area of the given width and height (dp); the ad is put in the
     * host once it has come.
     */
    public boolean loadAd(SplashAdHost host, int width, int height) {
        // The host is kept even when loading is refused, so destroy still calls onAdClose on it.
        this.host = host;
        if (!(host instanceof Activity) || ((Activity) host).isFinishing()) {
            return false;
        }
        return sceneController.showAd((Activity) host, width, height);
    }

    public final void showAd(String unitId) {
        if (host == null || !(host instanceof Activity) || ((Activity) host).isFinishing()) {
            return;
        }
        ViewGroup container = host.getAdContainerView();
        if (container == null) {
            return;
        }
        Activity activity = (Activity) host;
        FrameLayout frame = new FrameLayout(activity);
        // If binding fails, no frame is added and the container stays empty.
        if (!AdViewBinder.bind(activity, frame, host.getAdLayoutId(), AdManager.getInstance().getAdObject(unitId))) {
            return;
        }
        int[] margins = host.getAdMargins();
        ViewGroup.MarginLayoutParams params;
        if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // margins[0] is a gravity, used only by a FrameLayout container. Without margins, the
            // ad is centred.
            lp.gravity = margins != null && margins.length > 0 ? margins[0] : Gravity.CENTER;
            params = lp;
        } else {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Margins apply only with exactly 5 values. For example, {Gravity.BOTTOM, 0, 24, 16, 16}
        // gives 24 dp at the bottom and 16 dp at each side.
        if (margins != null && margins.length == 5) {
            params.topMargin = DensityUtils.dpToPx(activity, margins[1]);
            params.bottomMargin = DensityUtils.dpToPx(activity, margins[2]);
            params.leftMargin = DensityUtils.dpToPx(activity, margins[3]);
            params.rightMargin = DensityUtils.dpToPx(activity, margins[4]);
        }
        container.addView(frame, params);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The scene is released before the host hears of the close. Clearing host makes late ad
        // callbacks do nothing.
        sceneController.release();
        if (host != null) {
            host.onAdClose();
        }
        host = null;
    }
}
