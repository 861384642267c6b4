/*
 * Shows an optional web card over the splash ad in a KsAdWebView and connects its JavaScript to
 * native ad handlers. onBind makes the web view transparent and calls showWebPage, which resolves
 * a URL (a cached local file first, then a configured remote URL), builds the JsBridgeContext,
 * installs a fresh JsBridge and loads the page. The bridge's click handler notifies the splash
 * listener and reports the click with the current play duration. The view is hidden when no URL is
 * found or an HTTP error arrives, and onUnbind destroys the bridge.
 */
package com.kwad.sdk.splashscreen.presenter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kwad.sdk.R;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.config.AdConfigHelper;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.jsbridge.JsBridge;
import com.kwad.sdk.core.webview.jshandler.ClickActionHandler;
import com.kwad.sdk.core.webview.jshandler.GetAdDataHandler;
import com.kwad.sdk.core.webview.jshandler.WebCardInitHandler;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.splashscreen.SplashScreenContext;
import com.kwad.sdk.utils.WebSettingsHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashWebCardPresenter extends Presenter {
    /**
     * Owned by this presenter; replaced in setupWebView and destroyed in releaseJsInterface.
     */
    public JsBridge jsInterface;
    public SplashScreenContext splashContext;
    public KsAdWebView webView;
    public JsBridgeContext webContext;

    /**
     * webContext must already be built, since the click and ad-data handlers are created with it.
     */
    private void registerJsHandlers(JsBridge jsBridge) {
        jsBridge.registerHandler(new WebCardInitHandler());
        jsBridge.registerHandler(new ClickActionHandler(this.webContext, this.splashContext.downloadHelper, new ClickActionHandler.ClickListener() {
            @Override
            public void onClick(ClickActionHandler.ClickParams clickParams) {
                KsSplashScreenAd.SplashScreenAdInteractionListener listener = SplashWebCardPresenter.this.splashContext.interactionListener;
                if (listener != null) {
                    listener.onAdClicked();
                }
                // The duration field is added only when a player exists; a JSONException is logged
                // and the click is still reported with whatever params were set.
                JSONObject reportParams = new JSONObject();
                try {
                    if (SplashWebCardPresenter.this.splashContext != null && SplashWebCardPresenter.this.splashContext.splashPlayer != null) {
                        reportParams.put("duration", SplashWebCardPresenter.this.splashContext.splashPlayer.getPlayDuration());
                    }
                } catch (JSONException e) {
                    Logger.printStackTrace(e);
                }
                ClickReporter.reportClick(SplashWebCardPresenter.this.splashContext.adTemplate, reportParams, (String) null);
            }
        }));
        jsBridge.registerHandler(new GetAdDataHandler(this.webContext));
    }

    private void initWebContext() {
        this.webContext = new JsBridgeContext();
        JsBridgeContext context = this.webContext;
        context.adTemplate = this.splashContext.adTemplate;
        context.screenOrientation = 0;
        context.rootView = this.splashContext.rootView;
        // The container reuses the splash root view, and the handlers receive no extra data.
        context.containerView = context.rootView;
        context.webView = this.webView;
        context.extraData = null;
        context.jsBridgeConfig = AdConfigHelper.getJsBridgeConfig();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void setupWebView() {
        // Destroys any earlier bridge before creating a new one, so repeated showWebPage calls do
        // not leave a stale bridge attached.
        releaseJsInterface();
        WebSettingsHelper.init(this.webView).setAllowFileAccess(true);
        this.jsInterface = new JsBridge(this.webView);
        registerJsHandlers(this.jsInterface);
        // Page scripts reach the registered handlers through the global name KwaiAd.
        this.webView.addJavascriptInterface(this.jsInterface, "KwaiAd");
    }

    private void releaseJsInterface() {
        JsBridge jsBridge = this.jsInterface;
        if (jsBridge != null) {
            jsBridge.destroy();
            this.jsInterface = null;
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        this.splashContext = (SplashScreenContext) getCallerContext();
        this.webView = (KsAdWebView) this.splashContext.rootView.findViewById(R.id.ksad_splash_web_card_webView);
        // A zero color plus zero background alpha make the web view transparent over the splash
        // layout.
        this.webView.setBackgroundColor(0);
        this.webView.getBackground().setAlpha(0);
        KsAdWebView ksAdWebView = this.webView;
        ksAdWebView.setVisibility(0);
        VdsAgent.onSetViewVisibility(ksAdWebView, 0);
        showWebPage();
    }

    /**
     * Prefers the locally cached web card page, falls back to the configured remote URL.
     */
    public String getPageUrl() {
        if (getContext() != null) {
            File cacheFile = AdConfigHelper.getWebCardFile(getContext());
            if (cacheFile.exists()) {
                return Uri.fromFile(cacheFile).toString();
            } else if (AdConfigHelper.getWebCardInfo() != null) {
                return AdConfigHelper.getWebCardInfo().h5Url;
            }
        }
        // A null context, or neither a cached file nor web card info, yields null, which
        // showWebPage treats as no card.
        return null;
    }

    public void showWebPage() {
        String pageUrl = getPageUrl();
        // A null or empty URL hides the web view and skips context and bridge setup entirely.
        if (TextUtils.isEmpty(pageUrl)) {
            KsAdWebView ksAdWebView = this.webView;
            ksAdWebView.setVisibility(8);
            VdsAgent.onSetViewVisibility(ksAdWebView, 8);
            return;
        }
        KsAdWebView ksAdWebView2 = this.webView;
        ksAdWebView2.setVisibility(0);
        VdsAgent.onSetViewVisibility(ksAdWebView2, 0);
        // initWebContext must run before setupWebView because the handlers registered there
        // capture webContext.
        initWebContext();
        setupWebView();
        KsAdWebView ksAdWebView3 = this.webView;
        ksAdWebView3.loadUrl(pageUrl);
        VdsAgent.loadUrl(ksAdWebView3, pageUrl);
        this.webView.setHttpErrorListener(new KsAdWebView.HttpErrorListener() {
            @Override
            public void onPageStarted() {
            }

            @Override
            public void onReceivedHttpError(int errorCode, String description, String failingUrl) {
                // Any HTTP error hides the card; the bridge stays attached until onUnbind releases
                // it.
                KsAdWebView ksAdWebView = SplashWebCardPresenter.this.webView;
                ksAdWebView.setVisibility(8);
                VdsAgent.onSetViewVisibility(ksAdWebView, 8);
            }

            @Override
            public void onPageFinished() {
            }
        });
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        releaseJsInterface();
    }
}
