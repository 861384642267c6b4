/*
 * Looks up the ad object held by AdManager for the placement and binds it into the full-screen
 * container with AdViewBinder. The close button calls close, and so does back when the page is
 * cancelable. The closed flag makes sure the loader's views are unregistered at most once, whether
 * the page is ended through close or only reaches onDestroy.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelmero.relaxed.AbstractAdLoader;
import com.pelmero.relaxed.AdViewBinder;
import com.pelmero.relaxed.AdManager;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.R;


/**
 * The full-screen ad page: shows the held ad of a placement in the launcher's layout, at the given
 * height (or the whole page with full-screen option 1), until it is closed.
 */
public class Asa extends FragmentActivity {
    public static final String EXTRA_PLACEMENT_ID = "placement_id";
    public static final String EXTRA_LAYOUT_ID = "layout_id";
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_FULL_SCREEN_OPTION = "full_screen_option";
    public static final String EXTRA_CANCELABLE = "cancelable";

    public AbstractAdLoader adLoader;
    public boolean cancelable;
    public boolean closed;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        Object adObject = AdManager.getInstance().getAdObject(intent.getStringExtra(EXTRA_PLACEMENT_ID));
        int layoutId = intent.getIntExtra(EXTRA_LAYOUT_ID, R.layout.commercialize_ad_full_screen);
        // Without a placement id, or when the held object is of another kind, the page finishes
        // before any layout is set, so adLoader stays null.
        if (!(adObject instanceof AbstractAdLoader)) {
            finish();
            return;
        }
        adLoader = (AbstractAdLoader) adObject;
        // Back closes the page by default; the launcher must pass false to make only the close
        // button work.
        cancelable = intent.getBooleanExtra(EXTRA_CANCELABLE, true);
        setContentView(layoutId);

        FrameLayout container = findViewById(R.id.ad_full_screen_container);
        int height = intent.getIntExtra(EXTRA_HEIGHT, 0);
        // Option 1 wins over any height. Otherwise a positive height is read as dp and converted
        // to pixels; 0 or less keeps the layout's own height.
        if (intent.getIntExtra(EXTRA_FULL_SCREEN_OPTION, 0) == 1) {
            container.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (height > 0) {
            container.getLayoutParams().height = DensityUtils.dpToPx(this, height);
        }
        showAd(container);

        findViewById(R.id.ad_full_screen_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public final void showAd(FrameLayout container) {
        AdViewBinder.bind(this, container, 0, adLoader);
    }

    /**
     * The flag keeps unregisterViewForInteraction to one call across close and onDestroy, while
     * finish runs on every call.
     */
    public final void close() {
        if (!closed) {
            closed = true;
            adLoader.unregisterViewForInteraction();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the page is not cancelable, back is swallowed: super is not called, so the page
        // stays up.
        if (cancelable) {
            close();
        }
    }

    @Override
    public void onDestroy() {
        // Covers a page ended without close, for example by the system. adLoader is null when
        // onCreate finished early.
        if (adLoader != null && !closed) {
            closed = true;
            adLoader.unregisterViewForInteraction();
        }
        super.onDestroy();
    }
}
