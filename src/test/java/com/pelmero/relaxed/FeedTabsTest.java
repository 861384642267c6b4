/*
 * Hosts each tab fragment in a bare AppCompatActivity whose content root carries the container id
 * MainActivity uses. The fragment is added with commitNow and the main looper is drained, then the
 * tab's views are checked. The news test reads each channel view's label from its first TextView
 * and clicks an item of the type list to switch channel. The video test counts the show reports
 * waiting in ReportQueue before and after a click on the content page.
 */
package com.pelmero.relaxed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.components.NewsFragment;
import com.pelmero.relaxed.mvp.view.fragment.ContentAllianceFragment;
import com.zentetec.common.service.bean.ShowUploadBean;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The news tab (baidu content channels) and the short-video tab (kwad content page), as
 * MainActivity adds them.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTabsTest {

    @Test
    public void theNewsTabShowsTheChosenChannel() {
        ActivityController<AppCompatActivity> controller = host();
        NewsFragment news = NewsFragment.newInstance();
        add(controller.get(), news);

        // The tab starts with exactly one channel view, the one labelled for channel 1022.
        assertEquals(1, news.containerNews.getChildCount());
        assertTrue(news.containerNews.getChildAt(0) instanceof CpuAdView);
        assertEquals("资讯频道 1022", textOf(news.containerNews.getChildAt(0)));

        // The type list is measured and laid out by hand at 1080 by 200 so that its item views
        // exist before the second one is clicked.
        news.rvType.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        news.rvType.layout(0, 0, 1080, 200);
        news.rvType.getChildAt(1).performClick();
        runFor(0);
        // The chosen channel's view is expected as the last child, drawn on top of the others.
        ViewGroup channels = news.containerNews;
        assertEquals("the chosen channel is on top", "资讯频道 1001",
                textOf(channels.getChildAt(channels.getChildCount() - 1)));
        controller.pause().stop().destroy();
    }

    @Test
    public void theVideoTabShowsTheContentPageAndReportsEachPage() {
        ((MyApplication) RuntimeEnvironment.getApplication()).initApp();
        // The application is initialised before the video tab is hosted.
        ActivityController<AppCompatActivity> controller = host();
        ContentAllianceFragment videos = ContentAllianceFragment.newInstance();
        add(controller.get(), videos);

        Fragment page = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertNotNull("the content page's fragment is in the tab", page);
        assertTrue(page.isResumed());
        // The baseline is read after the first page is entered and must be at least one; the click
        // on the page's view must then add exactly one more.
        int shows = showReports();
        assertTrue("entering the first video is reported", shows >= 1);
        page.getView().performClick();
        runFor(0);
        assertEquals(shows + 1, showReports());
        controller.pause().stop().destroy();
    }

    /**
     * Sums adShowNum over the ShowUploadBean items waiting in ReportQueue.pending, synchronized on
     * the queue instance while iterating; other item types are skipped, and an empty queue gives
     * 0.
     */
    private static int showReports() {
        int count = 0;
        synchronized (ReportQueue.getInstance()) {
            for (Object bean : ReportQueue.getInstance().pending) {
                if (bean instanceof ShowUploadBean) {
                    count += ((ShowUploadBean) bean).adShowNum;
                }
            }
        }
        return count;
    }

    /**
     * The root's id is the one add() commits fragments into, so host must be called first.
     */
    private static ActivityController<AppCompatActivity> host() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FrameLayout root = new FrameLayout(controller.get());
        root.setId(R.id.ad_full_screen_container);
        controller.get().setContentView(root);
        return controller;
    }

    /**
     * commitNow attaches the fragment at once; runFor then runs what its views posted.
     */
    private static void add(AppCompatActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.ad_full_screen_container, fragment).commitNow();
        runFor(0);
    }

    /**
     * Expects a ViewGroup whose first child is a TextView; any other shape throws
     * ClassCastException.
     */
    private static String textOf(View view) {
        return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
    }

    private static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
