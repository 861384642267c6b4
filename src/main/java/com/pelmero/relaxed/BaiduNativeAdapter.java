package com.pelmero.relaxed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class BaiduNativeAdapter extends BaseNativeAd implements NativeAdData {

    public Context context;

    public BaiduNativeManager nativeManager;

    public BaiduNativeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void loadInternal() {
        if(!SdkInitializer.getInstance().isInitialized()){
            onAdError(StringDecoder.decode(""));
            return;
        }

        nativeManager=new BaiduNativeManager(context, mPlacementId);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();

        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (null != list && list.size() > 0) {
                    final NativeResponse nativeResponse = list.get(0);
                    nativeResponse.setAdPrivacyListener(new NativeResponse.AdPrivacyListener() {
                        @Override
                        public void onADPrivacyClick() {

                        }

                        @Override
                        public void onADPermissionShow() {

                        }

                        @Override
                        public void onADPermissionClose() {

                        }
                    });
                    onAdLoaded(nativeResponse);
                } else {
                    onAdError(StringDecoder.decode(""));
                }

            }

            @Override
            public void onNativeFail(int i, String s) {
                onAdError(s);
            }

            @Override
            public void onNoAd(int i, String s) {
                onAdError(s);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    @Override
    public void registerViewForInteractionInternal(View containerView, View clickableView, List<View> clickableViews) {
        super.registerViewForInteractionInternal(containerView,clickableView,clickableViews);
        if(mAdObject instanceof NativeResponse){
            ((NativeResponse) mAdObject).registerViewForInteraction(containerView, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    onAdClicked();
                }

                @Override
                public void onAdUnionClick() {
                    LogUtil.log(StringDecoder.decode(""),StringDecoder.decode(""));
                }

                @Override
                public void onADExposed() {
                    onAdImpression();
                }

                @Override
                public void onADExposureFailed(int i) {

                }

                @Override
                public void onADStatusChanged() {
                    LogUtil.log(StringDecoder.decode(""),StringDecoder.decode(""));
                }
            });

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    ((NativeResponse) mAdObject).handleClick(view);
                }
            };

            clickableView.setOnClickListener(listener);
            if (clickableViews != null) {
                for (View view : clickableViews) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    @Override
    public void unregisterViewForInteractionInternal(Object object) {
        super.unregisterViewForInteractionInternal(object);
    }

    @Override
    public void destroyInternal(Object o) {
        if (mAdObject instanceof NativeResponse) {
            NativeResponse nativeResponse = (NativeResponse) mAdObject;
            nativeResponse.setAdPrivacyListener(null);
        }
        context = null;
    }

    @Override
    public String sdkName() {
        return StringDecoder.decode("");
    }

    @Override
    public int getAdType() {
        return 156;
    }

    @Override
    public void destroyMediaView(@Nullable View mediaView) {

    }

    @Nullable
    @Override
    public String getAdTitle() {
        if(mAdObject instanceof NativeResponse){
            return ((NativeResponse) mAdObject).getTitle();
        }
        return null;
    }

    @Nullable
    @Override
    public String getAdBody() {
        if(mAdObject instanceof NativeResponse){
            return ((NativeResponse) mAdObject).getDesc();
        }
        return null;
    }

    @Nullable
    @Override
    public String getAdCallToAction() {
        return null;
    }

    @Nullable
    @Override
    public String getIconUrl() {
        if(mAdObject instanceof NativeResponse){
            return ((NativeResponse) mAdObject).getIconUrl();
        }
        return null;
    }

    @Nullable
    @Override
    public Drawable getIconDrawable() {
        return null;
    }

    @Nullable
    @Override
    public String getCoverUrl() {
        if(mAdObject instanceof NativeResponse){
            return ((NativeResponse) mAdObject).getImageUrl();
        }
        return null;
    }

    @Nullable
    @Override
    public Drawable getCoverDrawable() {
        return null;
    }

    @Nullable
    @Override
    public View getMediaView() {
        return null;
    }

    @Override
    public View getAdLogo() {
        return null;
    }

    @Override
    public void setAdLogo(@Nullable View adLogo) {

    }

    @Override
    public float getStoreRating() {
        return 0;
    }
}
