package com.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the app's declared pages for outer ad screens (LpA, LspA, LsspA, PfpA): a plain page
 * whose screenService keeps the intent the page is showing; a new intent replaces it.
 */
public class ApA extends Activity {
    public final ScreenService screenService = new ScreenService();

    public class ScreenService {
        /**
         * The page's new intent: it becomes the one the page shows.
         */
        public void showIntent(Intent intent) {
            // Later getIntent calls return this one, so the page reads the newest intent.
            setIntent(intent);
        }
    }
}
