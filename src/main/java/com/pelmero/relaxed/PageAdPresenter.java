package com.pelmero.relaxed;

import android.app.Activity;

/**
 * The native ad of a page (e.g. settings), shown through the page's scene controller. The page
 * hears when the ad shows, closes or fails; pause and resume follow the page.
 */
public class PageAdPresenter extends ComponentItem<SettingsView> {
    public AdSceneController sceneController;

    public PageAdPresenter(AdSceneController sceneController) {
        super(AppContext.getContext());
        this.sceneController = sceneController;
        sceneController.setListener(new AdSceneController.AdListener() {
            @Override
            public void onAdReady(boolean isAdReady) {
            }

            @Override
            public void onAdShow(String unitId) {
                SettingsView view = getView();
                if (view != null) {
                    view.onAdVisibilityChanged(true, false);
                    view.onAdShow();
                }
            }

            @Override
            public void onAdSkipped(String unitId) {
                SettingsView view = getView();
                if (view != null) {
                    view.onAdVisibilityChanged(false, false);
                    view.onAdClose();
                }
            }

            @Override
            public void onAdError(String error) {
                SettingsView view = getView();
                if (view != null) {
                    view.onAdVisibilityChanged(false, false);
                }
            }
        });
    }

    public void loadAd(Activity activity, int width, int height) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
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
        sceneController.release();
    }
}
