// Stand-in for com.bytedance.sdk.openadsdk.TTSplashAd of the Pangle ad SDK (not served). Its view is a
// plain placeholder with a skip button; once on screen it reports the show, then a click on a tap, a skip
// on the skip button, or the time over after five seconds, as the SDK's splash does.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    static final int SHOW_SECONDS = 5;

    private final SplashView splashView;
    private AdInteractionListener listener;

    TTSplashAd(Context context, String codeId) {
        splashView = new SplashView(context, codeId);
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return TTNativeAd.INTERACTION_TYPE_BROWSER;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private class SplashView extends FrameLayout {
        private final TextView skipView;
        private int secondsLeft = SHOW_SECONDS;
        private boolean shown;
        private boolean finished;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // Counts down once a second from SHOW_SECONDS: 5 becomes 4 one second after the
                // show, and the fifth tick reaches 0 and reports onAdTimeOver.
                secondsLeft--;
                if (secondsLeft <= 0) {
                    finished = true;
                    if (listener != null) {
                        listener.onAdTimeOver();
                    }
                    return;
                }
                skipView.setText("跳过 " + secondsLeft);
                postDelayed(this, 1000);
            }
        };

        SplashView(Context context, String codeId) {
            super(context);
            setBackgroundColor(Color.rgb(230, 230, 230));
            TextView adView = new TextView(context);
            adView.setText("广告 " + codeId);
            adView.setTextColor(Color.DKGRAY);
            adView.setGravity(Gravity.CENTER);
            adView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !finished) {
                        listener.onAdClicked(SplashView.this, getInteractionType());
                    }
                }
            });
            addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            skipView = new TextView(context);
            skipView.setText("跳过 " + secondsLeft);
            skipView.setTextColor(Color.WHITE);
            skipView.setBackgroundColor(Color.GRAY);
            skipView.setPadding(24, 12, 24, 12);
            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finished) {
                        return;
                    }
                    finished = true;
                    removeCallbacks(tick);
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
            });
            LayoutParams skipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            skipParams.setMargins(0, 48, 48, 0);
            addView(skipView, skipParams);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The show is reported once per ad; since shown stays true, a view detached and
            // attached again does not restart the countdown, so no time-over follows.
            if (shown || finished) {
                return;
            }
            shown = true;
            if (listener != null) {
                listener.onAdShow(this, getInteractionType());
            }
            postDelayed(tick, 1000);
        }

        @Override
        protected void onDetachedFromWindow() {
            removeCallbacks(tick);
            super.onDetachedFromWindow();
        }
    }
}
