// Stand-in for com.qq.e.ads.interstitial2.UnifiedInterstitialAD of the GDT (Tencent) ad SDK (not served), the
// full-screen interstitial. loadFullScreenAD answers on the main thread (onADReceive, then onVideoCached; onNoAD
// without a placement id). showFullScreenAD shows a plain full-screen placeholder in a dialog in place of the
// video: onADOpened and onADExposure, onVideoStart; onVideoComplete when the video time has run; onADClicked
// on a tap; onADClosed on the close button.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    public static final long VIDEO_MILLIS = 15000;

    private final String placementId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private Dialog dialog;
    private boolean loaded;
    private boolean destroyed;

    /**
     * The activity is ignored here; the placeholder dialog is built from the activity later passed
     * to showFullScreenAD.
     */
    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * A fixed empty string here, whereas the SDK reports the loaded ad's price level.
     */
    public String getECPMLevel() {
        return "";
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    /**
     * The option is only stored. Neither muting nor the play policy changes how this placeholder
     * shows or times its fake video.
     */
    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void loadFullScreenAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNoAD(new AdError(4001, "placement id is empty"));
                    return;
                }
                loaded = true;
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        if (!loaded || destroyed || dialog != null || activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.DKGRAY);
        TextView adView = new TextView(activity);
        adView.setText("插屏广告 " + placementId);
        adView.setTextColor(Color.WHITE);
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only reports the click. No landing page opens, so onADLeftApplication is
                // never called here.
                listener.onADClicked();
            }
        });
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.GRAY);
        close.setPadding(24, 12, 24, 12);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.setMargins(0, 48, 48, 0);
        root.addView(close, params);
        final Runnable videoEnd = new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoComplete();
                }
            }
        };
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(videoEnd);
                dialog = null;
                listener.onADClosed();
            }
        });
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
        handler.postDelayed(videoEnd, VIDEO_MILLIS);
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
