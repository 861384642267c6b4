/*
 * Shows the privacy page bundled in the app assets in a full-screen WebView, with a back image
 * that closes the screen. The activity has no presenters. Its only setup is the web view, the back
 * button and a status bar with dark text.
 */
package com.components;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvenia.base.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.pelmero.relaxed.ComponentItem;

import java.util.List;

public class SecurityPrivacyActivity extends BaseMvpActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, SecurityPrivacyActivity.class);
        // NEW_TASK lets launch work with a Context that is not an Activity. SINGLE_TOP reuses the
        // screen if it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void addPresenters(List<ComponentItem> presenters) {

    }

    @Override
    public int getLayoutId() {
        return  R.layout.activity_security_privacy;
    }

    @Override
    public void initViews() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The tap is reported to the analytics agent before the screen closes.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/privacy.html");
        // The same asset URL is reported to the analytics agent after the WebView starts loading
        // it.
        VdsAgent.loadUrl(webView, "file:///android_asset/privacy.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Deferring to the base client keeps link taps inside this WebView rather than
                // handing them to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // This encoding is used for pages that do not declare their own charset.
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    @Override
    public void initStatusBar() {
        // The bar is sized into the status_bar_view placeholder and uses dark status text.
        ImmersionBar.with(this)
                .statusBarView(R.id.status_bar_view)
                .statusBarDarkFont(true)
                .init();

    }
}
