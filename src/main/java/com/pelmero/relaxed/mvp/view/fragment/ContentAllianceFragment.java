/*
 * Hosts a content page loaded from KsAdSDK and records how long its videos are watched. initView
 * calls loadContentPage, which builds the page for AdConfig.positionId, registers page and video
 * listeners, and then swaps the page's own Fragment into R.id.fragment. A video start or resume
 * stamps videoPlayStartTime if it is not already set. When the fragment becomes hidden,
 * setUserVisibleHint reports the elapsed seconds together with the static functionEntrance and
 * resets the stamp. Each page enter also reports an ad show through AdReporter.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selvenia.base.framework.BaseMvpFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.pelmero.relaxed.AdConfig;
import com.pelmero.relaxed.AdReporter;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.LogUtil;
import com.pelmero.relaxed.R;

import java.util.List;

public class ContentAllianceFragment extends BaseMvpFragment {

    /**
     * Static, so every instance shares it; whatever value is set when the events fire becomes the
     * FunctionEntrance in both VideoPlayNum and VideoPlayTime.
     */
    public static String functionEntrance;
    public KsContentPage contentPage;

    /**
     * Wall-clock milliseconds when the current viewing run began; 0 means no run is being timed.
     */
    public long videoPlayStartTime;

    public static ContentAllianceFragment newInstance() {
        ContentAllianceFragment fragment = new ContentAllianceFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static void setFunctionEntrance(String entrance) {
        functionEntrance = entrance;
    }

    public static String getFunctionEntrance() {
        return functionEntrance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ks_fragment_content_alliance;
    }

    @Override
    public void initView(View view) {
        loadContentPage();
    }

    @Override
    public void addPresenters(List<ComponentItem> presenters) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(View targetView) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.log("ContentPage", "visible: " + isVisibleToUser);
        // Only the hide transition is handled; becoming visible does not start timing, which waits
        // for a video start or resume callback.
        if (!isVisibleToUser) {
            if (videoPlayStartTime > 0) {
                // Integer division truncates to whole seconds, e.g. a start at 10000 ms hidden at
                // 74999 ms gives 64999 / 1000 = 64.
                long duration = (System.currentTimeMillis() - videoPlayStartTime) / 1000;

                Analytics.onEvent("VideoPlayTime",
                        new String[] {"FunctionEntrance", functionEntrance, "VideoPlayTime", String.valueOf(duration)});
                // Resetting lets the next start or resume open a fresh run and keeps the same span
                // from being reported twice.
                videoPlayStartTime = 0;
            }
        }
    }

    public final void dispatchPageEvent(KsContentPage.ContentItem contentItem, String action) {
    }

    /**
     * 添加联盟内容页Fragment
     */
    public final void addContentFragment() {
        // The container is resolved through the activity's FragmentManager rather than a child
        // manager, so getActivity() must be non-null here.
        FragmentTransaction ft =
                getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = contentPage.getFragment();
        FragmentTransaction replaced = ft.replace(R.id.fragment, fragment);
        VdsAgent.onFragmentTransactionReplace(ft, R.id.fragment, fragment, replaced);
        // commitAllowingStateLoss lets the swap go ahead even if the activity has already saved
        // its state.
        replaced.commitAllowingStateLoss();
    }

    /**
     * contentPage has to be assigned first, because registerListeners and addContentFragment both
     * dereference it.
     */
    public final void loadContentPage() {
        KsScene.Builder builder = new KsScene.Builder(AdConfig.positionId);
        contentPage = KsAdSDK.getLoadManager().loadContentPage(builder.build());
        registerListeners();
        addContentFragment();
    }

    public final void registerListeners() {
        contentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                LogUtil.log("ContentPage", "position: " + contentItem.position + "页面Enter");
                dispatchPageEvent(contentItem, "Enter");
                // Every page enter is reported as a show with fixed arguments, whichever item was
                // entered.
                AdReporter.getInstance().reportShow("ksVideo", "ks_content", "-1", 0, "", "");
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                LogUtil.log("ContentPage", "position: " + contentItem.position + "页面Leave");
                dispatchPageEvent(contentItem, "Leave");
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                LogUtil.log("ContentPage", "position: " + contentItem.position + "页面Pause");
                dispatchPageEvent(contentItem, "Pause");
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                LogUtil.log("ContentPage", "position: " + contentItem.position + "页面Resume");
                dispatchPageEvent(contentItem, "Resume");
            }
        });

        contentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                LogUtil.log("ContentPage", "position: " + contentItem.position + "视频PlayCompleted");
                onVideoEvent("PlayCompleted");
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                LogUtil.log("ContentPage", "position: " + contentItem.position + "视频PlayError");
                onVideoEvent("PlayError");
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                LogUtil.log("ContentPage", "position: " + contentItem.position + "视频PlayPaused");
                onVideoEvent("PlayPaused");
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                LogUtil.log("ContentPage", "position: " + contentItem.position + "视频PlayResume");
                onVideoEvent("PlayResume");

                // Set only when no run is being timed, so pauses, resumes and later videos keep
                // the first stamp and the reported time spans the whole visible period.
                if (videoPlayStartTime == 0) {
                    videoPlayStartTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                LogUtil.log("ContentPage", "position: " + contentItem.position + "视频PlayStart");
                onVideoEvent("PlayStart");

                // Counted on every start, unlike the time stamp, which is taken once per run.
                Analytics.onEvent("VideoPlayNum",
                        new String[] {"FunctionEntrance", getFunctionEntrance()});

                if (videoPlayStartTime == 0) {
                    videoPlayStartTime = System.currentTimeMillis();
                }
            }
        });
    }

    public final void onVideoEvent(String event) {
    }
}
