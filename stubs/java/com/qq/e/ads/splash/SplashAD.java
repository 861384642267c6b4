// Stand-in for com.qq.e.ads.splash.SplashAD of the GDT (Tencent) ad SDK (not served). Without network it
// "fetches" a plain placeholder with a skip button and shows it in the given container, reporting as the
// SDK documents: loaded, present and exposure on show, a tick each second, a click on a tap, dismissed on
// skip or after five seconds. An empty position id gets onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    static final long SHOW_MILLIS = 5000;
    static final long VALID_MILLIS = 30 * 60 * 1000;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft = SHOW_MILLIS;
    private boolean dismissed;

    /**
     * fetchDelay is ignored in this stub, unlike the SDK, where it is the fetch timeout after
     * which onNoAD is reported.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(4001, "position id is empty"));
                    return;
                }
                if (activity.isFinishing()) {
                    listener.onNoAD(new AdError(4014, "activity is finishing"));
                    return;
                }
                listener.onADLoaded(System.currentTimeMillis() + VALID_MILLIS);
                show(container);
            }
        });
    }

    private void show(ViewGroup container) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.rgb(230, 230, 230));
        TextView adView = new TextView(activity);
        adView.setText("广告 " + posId);
        adView.setTextColor(Color.DKGRAY);
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissed) {
                    listener.onADClicked();
                }
            }
        });
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView skipView = new TextView(activity);
        skipView.setText("跳过 " + millisLeft / 1000);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(Color.GRAY);
        skipView.setPadding(24, 12, 24, 12);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, 48, 48, 0);
        root.addView(skipView, skipParams);
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                millisLeft -= 1000;
                if (millisLeft <= 0) {
                    dismiss();
                    return;
                }
                skipView.setText("跳过 " + millisLeft / 1000);
                listener.onADTick(millisLeft);
                handler.postDelayed(this, 1000);
            }
        };
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(tick);
                dismiss();
            }
        });
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        listener.onADTick(millisLeft);
        handler.postDelayed(tick, 1000);
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        listener.onADDismissed();
    }
}
