package com.pelmero.relaxed;

import android.app.Activity;

import com.components.BaseReportActivity;

/**
 * What a report page does once the ad that unlocks its result is over: it shows the current
 * result (BaseReportActivity.applyCurrentItem).
 */
public class AdCallback extends DelayedRunnable {
    public final Activity activity;

    public AdCallback(Activity activity, int threadType) {
        super(threadType);
        this.activity = activity;
    }

    @Override
    public void run() {
        // The delayed run may come after the page finished, or from a page that is not a report
        // page. Then nothing is applied.
        if (activity instanceof BaseReportActivity && !activity.isFinishing()) {
            ((BaseReportActivity) activity).applyCurrentItem();
        }
    }
}
