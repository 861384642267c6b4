// Stand-in for com.kwad.sdk.api.KsFullScreenVideoAd of the Kuaishou ad SDK (not served). Shows a plain
// full-screen placeholder in a dialog in place of the video and reports as the SDK does: play start on show,
// play end after the video time, skip on the skip button, click on a tap, page dismiss on close.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class KsFullScreenVideoAd {
    /**
     * Every placeholder plays for this fixed 15 seconds, where the SDK's play end follows the
     * length of the real video.
     */
    static final long VIDEO_MILLIS = 15000;

    private final long posId;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config is ignored here, whereas the SDK reads play settings such as landscape display
     * from it.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onVideoPlayError(-1, 0);
            }
            return;
        }
        shown = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.DKGRAY);
        TextView adView = new TextView(activity);
        adView.setText("视频广告 " + posId);
        adView.setTextColor(Color.WHITE);
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView button = new TextView(activity);
        button.setText("跳过");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.GRAY);
        button.setPadding(24, 12, 24, 12);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.setMargins(0, 48, 48, 0);
        root.addView(button, params);
        final boolean[] playing = {true};
        final Runnable playEnd = new Runnable() {
            @Override
            public void run() {
                playing[0] = false;
                button.setText("关闭");
                if (listener != null) {
                    listener.onVideoPlayEnd();
                }
            }
        };
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing[0]) {
                    playing[0] = false;
                    handler.removeCallbacks(playEnd);
                    button.setText("关闭");
                    if (listener != null) {
                        listener.onSkippedVideo();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(playEnd);
                if (listener != null) {
                    listener.onPageDismiss();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onVideoPlayStart();
        }
        handler.postDelayed(playEnd, VIDEO_MILLIS);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }
}
