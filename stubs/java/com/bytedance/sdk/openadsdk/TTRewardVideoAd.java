// Stand-in for com.bytedance.sdk.openadsdk.TTRewardVideoAd of the Pangle ad SDK (not served). Shows a plain
// full-screen placeholder in a dialog in place of the video and reports as the SDK documents it: onAdShow when
// it is up, onVideoComplete and onRewardVerify(true, ...) when the video time has run, onSkippedVideo on the
// skip button, onAdVideoBarClick on a tap, onAdClose when it is closed. An ad is shown once.
package com.bytedance.sdk.openadsdk;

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

public class TTRewardVideoAd {
    /**
     * Every ad plays for this fixed 15 seconds.
     */
    public static final long VIDEO_MILLIS = 15000;

    private final String codeId;
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean shown;

    TTRewardVideoAd(String codeId, String rewardName, int rewardAmount) {
        this.codeId = codeId;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public int getInteractionType() {
        return TTNativeAd.INTERACTION_TYPE_BROWSER;
    }

    public void showRewardVideoAd(Activity activity) {
        // A second show, a null activity or a finishing one all report onVideoError instead of
        // showing anything.
        if (shown || activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onVideoError();
            }
            return;
        }
        shown = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.DKGRAY);
        TextView adView = new TextView(activity);
        adView.setText("激励视频广告 " + codeId);
        adView.setTextColor(Color.WHITE);
        adView.setGravity(Gravity.CENTER);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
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
                    listener.onVideoComplete();
                    // The reward is always verified here, with the slot's amount and name, error
                    // code 0 and an empty message; a skipped video never gets this call.
                    listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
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
        // Back does not close the ad; only the button does, once the video time has run or after a
        // skip.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(playEnd);
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(playEnd, VIDEO_MILLIS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }
}
