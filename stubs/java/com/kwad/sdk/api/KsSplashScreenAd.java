// Stand-in for com.kwad.sdk.api.KsSplashScreenAd of the Kuaishou ad SDK (not served). Its fragment shows a
// plain placeholder with a skip button for five seconds, then reports the end, as the SDK's splash does:
// start on first show, click on a tap, skip on the skip button, end when the countdown runs out.
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class KsSplashScreenAd {
    static final int SHOW_SECONDS = 5;

    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.posId = posId;
        fragment.listener = listener;
        return fragment;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowEnd();

        /**
         * This stub never calls onAdShowError, as there is no creative to fail; the SDK reports
         * show failures through it.
         */
        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onSkippedAd();
    }

    public static class SplashFragment extends Fragment {
        long posId;
        SplashScreenAdInteractionListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private TextView skipView;
        private int secondsLeft = SHOW_SECONDS;
        private boolean started;
        private boolean finished;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                secondsLeft--;
                if (secondsLeft <= 0) {
                    finish(false);
                    return;
                }
                skipView.setText("跳过 " + secondsLeft);
                handler.postDelayed(this, 1000);
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.setBackgroundColor(Color.rgb(230, 230, 230));
            TextView adView = new TextView(inflater.getContext());
            adView.setText("广告 " + posId);
            adView.setTextColor(Color.DKGRAY);
            adView.setGravity(Gravity.CENTER);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !finished) {
                        listener.onAdClicked();
                    }
                }
            });
            root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            skipView = new TextView(inflater.getContext());
            skipView.setText("跳过 " + secondsLeft);
            skipView.setTextColor(Color.WHITE);
            skipView.setBackgroundColor(Color.GRAY);
            skipView.setPadding(24, 12, 24, 12);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(true);
                }
            });
            FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            skipParams.setMargins(0, 48, 48, 0);
            root.addView(skipView, skipParams);
            return root;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (finished) {
                return;
            }
            if (!started) {
                started = true;
                if (listener != null) {
                    listener.onAdShowStart();
                }
            }
            handler.postDelayed(tick, 1000);
        }

        @Override
        public void onPause() {
            handler.removeCallbacks(tick);
            super.onPause();
        }

        private void finish(boolean skipped) {
            if (finished) {
                return;
            }
            finished = true;
            handler.removeCallbacks(tick);
            if (listener == null) {
                return;
            }
            if (skipped) {
                listener.onSkippedAd();
            } else {
                listener.onAdShowEnd();
            }
        }
    }
}
