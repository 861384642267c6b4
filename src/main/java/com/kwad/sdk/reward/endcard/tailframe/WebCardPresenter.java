/*
 * Binds the web card view shared through callerContext into its container, with the template,
 * download helper and orientation, then loads it. Script-side ad clicks are forwarded to the page
 * controller. The view is released on unbind. When callerContext has no web card view, both bind
 * and unbind do nothing. TailFramePresenter reads the same view's readiness to decide whether to
 * show a tail frame.
 */
package com.kwad.sdk.reward.endcard.tailframe;

import android.widget.FrameLayout;

import com.kwad.sdk.R;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.jshandler.listener.JsCallParams;
import com.kwad.sdk.core.webview.jshandler.listener.JsInteractionListener;
import com.kwad.sdk.page.WebCardView;
import com.kwad.sdk.reward.Presenter;

public class WebCardPresenter extends Presenter {

    public FrameLayout container;

    /**
     * Holds the shared WebCardView from callerContext, despite the field's name.
     */
    public WebCardView webCardPresenter;

    public JsInteractionListener jsInteractionListener = new JsInteractionListener() {
        @Override
        public void onAdClicked(JsCallParams params) {
            callerContext.pageController.onAdClicked();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        container = (FrameLayout) findViewById(R.id.ksad_web_card_container);
    }

    @Override
    public void onBind() {
        super.onBind();
        final AdTemplate adTemplate = callerContext.adTemplate;
        webCardPresenter = callerContext.webCardView;
        // Without a web card view, no listener is attached and nothing is loaded.
        if (null == webCardPresenter) {
            return;
        }

        webCardPresenter.setJsInteractionListener(jsInteractionListener);
        webCardPresenter.bind(
                container,
                callerContext.touchCoordsProvider,
                adTemplate,
                callerContext.downloadHelper,
                callerContext.orientation);
        // The activity is set after bind and before load.
        webCardPresenter.setActivity(callerContext.activity);
        webCardPresenter.load();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The null check covers the case where bind found no web card view.
        if (webCardPresenter != null) {
            webCardPresenter.release();
        }
    }
}
