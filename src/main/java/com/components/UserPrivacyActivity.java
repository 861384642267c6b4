/*
 * Shows a bundled HTML page from the app's assets in a WebView, inside an activity whose layout,
 * status bar and back button are set up through the BaseMvpActivity hooks.
 */
package com.components;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvenia.base.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.pelmero.relaxed.ComponentItem;

import java.util.List;

/**
 * 隐私政策页面
 */

public class UserPrivacyActivity extends BaseMvpActivity {

    /**
     * Fits the bar over the status_bar_view placeholder and uses dark status text.
     */
    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarView(R.id.status_bar_view)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_privacy;
    }

    /**
     * Registers no presenters, since the page only displays content.
     */
    @Override
    public void addPresenters(List<ComponentItem> componentItemList) {

    }

    @Override
    public void initData() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is passed to VdsAgent before the activity closes.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/user_agreement.html");
        VdsAgent.loadUrl(webView, "file:///android_asset/user_agreement.html");
        // Setting a client keeps link navigation inside this WebView, and returning the super
        // result lets it load those links.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    /**
     * NEW_TASK lets a non-activity context start the page, and SINGLE_TOP reuses an instance
     * already on top instead of stacking another.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserPrivacyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
