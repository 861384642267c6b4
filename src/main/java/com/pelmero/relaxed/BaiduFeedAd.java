package com.pelmero.relaxed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class BaiduFeedAd extends AbstractAdLoader implements NativeAdContract {

    public Context context;
    public BaiduNativeManager nativeManager;

    public BaiduFeedAd(Context context) {
        this.context = context;
    }

    @Override
    public int getAdType() {
        return 153;
    }

    @Override
    public void destroyInternal(Object nativeAd) {
        if (nativeAd instanceof FeedNativeView) {
            RelativeLayout view = (FeedNativeView) nativeAd;
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        context = null;
    }

    @Override
    public View getView() {
        if (mAdObject instanceof NativeResponse) {
            FeedNativeView feedNativeView = new FeedNativeView(context);
            if (feedNativeView.getParent() != null)
                ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView);
            feedNativeView.setAdData((XAdNativeResponse) mAdObject);
            return feedNativeView;
        }
        return null;
    }

    @Override
    public void loadInternal() {
        if (!SdkInitializer.getInstance().isInitialized()) {
            onAdError(StringDecoder.decode(""));
            return;
        }
        nativeManager = new BaiduNativeManager(context, mPlacementId);
        RequestParameters params = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();

        nativeManager.loadFeedAd(params, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int errorCode, String msg) {
                onAdError(msg);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> responses) {
                if (responses == null || responses.size() <= 0) {
                    onAdError(StringDecoder.decode(""));
                    return;
                }
                NativeResponse nativeResponse = responses.get(0);
                onAdLoaded(nativeResponse);
            }

            @Override
            public void onNoAd(int errorCode, String msg) {
                onAdError(msg);
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }
        });
    }

    @Override
    public void registerViewForInteractionInternal(View ad, View clickView, List<View> creativeViews) {
        super.registerViewForInteractionInternal(ad, clickView, creativeViews);
        if (mAdObject instanceof NativeResponse) {
            final NativeResponse nativeAd = (NativeResponse) mAdObject;
            nativeAd.registerViewForInteraction(ad, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode("") + ((NativeResponse) mAdObject).getTitle());
                    onAdImpression();
                }

                @Override
                public void onADExposureFailed(int i) {
                }

                @Override
                public void onAdClick() {
                    onAdClicked();
                }

                @Override
                public void onADStatusChanged() {
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                @Override
                public void onAdUnionClick() {
                    LogUtil.d(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            });
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ((NativeResponse) mAdObject).handleClick(v);
                }
            };
            clickView.setOnClickListener(listener);
            if (creativeViews != null) {
                for (View v : creativeViews) {
                    v.setOnClickListener(listener);
                }
            }
        }
    }

    @Override
    public String sdkName() {
        return StringDecoder.decode("");
    }
}
