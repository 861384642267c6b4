// Stand-in for com.bytedance.sdk.openadsdk.TTNativeAd of the Pangle ad SDK (not served), a self-rendered
// ad. Its material is a plain placeholder (title, text, button, no images: there is no network); the views
// the app registers report the show once attached and a click on each tap, as the SDK does.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    /** Interaction type: the ad opens a landing page in a browser. */
    public static final int INTERACTION_TYPE_BROWSER = 3;
    /** Image mode: one large image. */
    public static final int IMAGE_MODE_LARGE_IMG = 3;

    private final Context context;
    private final String codeId;
    private TTAppDownloadListener downloadListener;
    private Activity downloadActivity;

    TTNativeAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }

    public String getTitle() {
        return "广告";
    }

    public String getDescription() {
        return "广告位 " + codeId;
    }

    public String getButtonText() {
        return "查看详情";
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    public TTImage getIcon() {
        return null;
    }

    /**
     * A plain gray 48 by 24 bitmap stands in for the network's ad logo.
     */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public View getAdView() {
        TextView view = new TextView(context);
        view.setText(getDescription());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setActivityForDownloadApp(Activity activity) {
        downloadActivity = activity;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return activity == null ? null : new TTAdDislike(activity);
    }

    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, final AdInteractionListener listener) {
        // Each view's own click listener is replaced; a view in both lists keeps only the creative
        // one, so a tap on it reports onAdCreativeClick.
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, TTNativeAd.this);
                    }
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdCreativeClick(v, TTNativeAd.this);
                    }
                }
            });
        }
        // Visibility is checked once, when this posted check runs; a container not shown at that
        // moment never reports onAdShow.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && container.isShown()) {
                    listener.onAdShow(TTNativeAd.this);
                }
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
