package com.pelmero.relaxed;

import android.app.Activity;
import android.content.Intent;

import com.ui.Asa;
import com.zentetec.common.util.SceneStatistics;

/**
 * Opens a held ad on its full-screen page.
 */
public class FullScreenAdLauncher {

    public static class Builder {
        public final Activity activity;
        public final Class<? extends Activity> pageClass;
        public String placementId;
        public int fullScreenOption;
        public int layoutId;
        public int height;
        public boolean cancelable;
        public SceneStatistics.AdStatisticBuilder statisticBuilder;

        public Builder(Activity activity, Class<? extends Activity> pageClass) {
            this.activity = activity;
            this.pageClass = pageClass;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setFullScreenOption(int option) {
            fullScreenOption = option;
        }

        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * Height of the ad area in dp.
         */
        public void setHeight(int height) {
            this.height = height;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        /**
         * The statistics the ad reports its show, clicks and close to.
         */
        public void setListener(SceneStatistics.AdStatisticBuilder builder) {
            statisticBuilder = builder;
        }

        /**
         * True when the ad is shown (a video or interstitial ad by its SDK) or the page is opened
         * for it; the ad must be valid and held under the placement id.
         */
        public boolean show(Object adObject) {
            if (activity == null || activity.isFinishing() || !AdManager.getInstance().isValidAd(adObject)) {
                return false;
            }
            if (statisticBuilder != null) {
                ((AbstractAdLoader) adObject).setStatisticBuilder(statisticBuilder);
            }
            if (adObject instanceof AdShowContract) {
                // A video or interstitial ad is a full screen of its own: its SDK shows it over the
                // activity.
                ((AdShowContract) adObject).showAd(activity);
                return true;
            }
            Intent intent = new Intent(activity, pageClass);
            intent.putExtra(Asa.EXTRA_PLACEMENT_ID, placementId);
            intent.putExtra(Asa.EXTRA_LAYOUT_ID, layoutId);
            intent.putExtra(Asa.EXTRA_HEIGHT, height);
            intent.putExtra(Asa.EXTRA_FULL_SCREEN_OPTION, fullScreenOption);
            intent.putExtra(Asa.EXTRA_CANCELABLE, cancelable);
            activity.startActivity(intent);
            return true;
        }
    }
}
