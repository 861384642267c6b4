package com.pelmero.relaxed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The ad of a page (the settings page ad, the emoji editor's banner), shown through the page's
 * scene controller: once the ad has come it is put in the page's container (in the settings
 * page's ad frame). The settings page also hears when the ad shows, closes or fails; pause and
 * resume follow the page.
 */
public class PageAdPresenter extends ComponentItem<BannerAdView> {
    public AdSceneController sceneController;
    public Activity activity;

    public PageAdPresenter(AdSceneController sceneController) {
        super(AppContext.getContext());
        this.sceneController = sceneController;
        sceneController.setListener(new AdSceneController.AdListener() {
            @Override
            public void onAdReady(boolean isAdReady) {
            }

            @Override
            public void onAdShow(String unitId) {
                BannerAdView view = getView();
                // activity is set only by loadAd and cleared by destroy, so an ad shown after
                // destroy, or for a finishing page, goes nowhere.
                if (view == null || activity == null || activity.isFinishing()) {
                    return;
                }
                ViewGroup container = view.getAdContainerView();
                // Only the settings page chooses its ad layout; other pages pass 0.
                int layoutId = view instanceof SettingsView ? ((SettingsView) view).getAdLayoutId() : 0;
                // If the ad cannot be bound, the settings page is not told it is showing.
                if (!AdViewBinder.bind(activity, container, layoutId, AdManager.getInstance().getAdObject(unitId))) {
                    return;
                }
                if (view instanceof SettingsView) {
                    ((SettingsView) view).onAdVisibilityChanged(true, false);
                    ((SettingsView) view).onAdShow();
                }
            }

            @Override
            public void onAdSkipped(String unitId) {
                BannerAdView view = getView();
                // Only the settings page hears that the ad closed; other pages ignore it.
                if (view instanceof SettingsView) {
                    ((SettingsView) view).onAdVisibilityChanged(false, false);
                    ((SettingsView) view).onAdClose();
                }
            }

            @Override
            public void onAdError(String error) {
                BannerAdView view = getView();
                if (view instanceof SettingsView) {
                    ((SettingsView) view).onAdVisibilityChanged(false, false);
                }
            }
        });
    }

    /**
     * Asks for the page's ad in an area of the given width and height (dp).
     */
    public void loadAd(Activity activity, int width, int height) {
        // A finishing page asks for no ad.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Set before showAd, so any onAdShow, even one fired during showAd, finds it.
        this.activity = activity;
        sceneController.showAd(activity, width, height);
    }

    public void pause() {
        sceneController.onPause();
    }

    public void resume() {
        sceneController.onResume();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base cleanup; clearing activity makes any late onAdShow return early.
        sceneController.release();
        activity = null;
    }
}
