/*
 * Drives the home, settings, about, splash and policy activities under Robolectric. Clicks are
 * made on real views and the main looper is advanced to let posted work and timeouts run. Started
 * intents, toasts, cache files and web view URLs are then checked. Every activity goes through
 * start, so the After hook can destroy whatever a test left open.
 */
package com.pelmero.relaxed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.components.AboutActivity;
import com.components.MainActivity;
import com.components.SecurityPrivacyActivity;
import com.components.SplashActivity;
import com.components.UserPrivacyActivity;
import com.pelmero.relaxed.mvp.view.fragment.SettingsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings page reached from the home page's setting button (cache size and clearing,
 * feedback mail, about), the about page with its version, and the two policy pages from about and
 * from the agreement dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Every controller started through start, kept for teardown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            // An activity a test already destroyed is not driven through its lifecycle a second
            // time.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Lets tasks posted during teardown run before the next test.
        runFor(1);
    }

    @Test
    public void settingsShowsAndClearsTheCache() throws IOException {
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        // A 4096-byte file in the cache dir, so the settings page should report exactly that size.
        File cached = new File(main.getCacheDir(), "picture.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingsFragment settings = openSettings(main);
        assertEquals(Formatter.formatFileSize(main, 4096), settings.tvValueCache.getText().toString());

        settings.settingsCache.performClick();
        runFor(1);
        // The confirm dialog appears only after a looper turn and is found by its tag.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("cacheDialogFragment");
        dialog.getDialog().findViewById(R.id.tv_positive).performClick();
        runFor(1);
        assertFalse(cached.exists());
        assertEquals(Formatter.formatFileSize(main, 0), settings.tvValueCache.getText().toString());
        assertEquals("清除完毕", ShadowToast.getTextOfLatestToast());

        // an empty cache clears again without harm
        settings.settingsCache.performClick();
        runFor(1);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("cacheDialogFragment"))
                .getDialog().findViewById(R.id.tv_positive).performClick();
        runFor(1);
        assertEquals(Formatter.formatFileSize(main, 0), settings.tvValueCache.getText().toString());
    }

    /**
     * Feedback must start a chooser wrapping a SENDTO mailto intent and show the loading view.
     * With no result within five seconds, the loading view must hide and a failure toast must
     * appear.
     */
    @Test
    public void feedbackOpensTheMailChooserAndTimesOut() {
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        SettingsFragment settings = openSettings(main);
        settings.settingsFeedback.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals(View.VISIBLE, settings.mLoadingView.getVisibility());

        runFor(5);
        assertEquals(View.GONE, settings.mLoadingView.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("反馈失败"));
    }

    @Test
    public void feedbackSentInTimeShowsNoFailure() {
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        SettingsFragment settings = openSettings(main);
        settings.settingsFeedback.performClick();
        // Delivers RESULT_OK for the chooser as if the mail app returned. The loading view must
        // hide at once, and no toast may follow once the timeout span has passed.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(View.GONE, settings.mLoadingView.getVisibility());
        runFor(5);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePolicyPages() throws IOException {
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        openSettings(main).settingsAbout.performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // Started with the exact intent main sent.
        AboutActivity page = start(Robolectric.buildActivity(AboutActivity.class, about));
        String version = ((TextView) page.findViewById(R.id.tv_version)).getText().toString();
        // The version line is the current_version string formatted with "1.0".
        assertEquals(page.getString(R.string.current_version, "1.0"), version);

        page.findViewById(R.id.container_user_privacy).performClick();
        assertPage(page, UserPrivacyActivity.class, "file:///android_asset/user_agreement.html");
        page.findViewById(R.id.container_security_privacy).performClick();
        assertPage(page, SecurityPrivacyActivity.class, "file:///android_asset/privacy.html");
    }

    @Test
    public void agreementDialogOpensThePolicyPages() throws IOException {
        SplashActivity splash = start(Robolectric.buildActivity(SplashActivity.class));
        runFor(0);
        // The agreement dialog is found by its tag after one looper turn; its view holds the
        // links.
        View dialog = ((DialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag("userAgreementPrivacyFragment")).getView();
        dialog.findViewById(R.id.tv_user_agreement).performClick();
        assertPage(splash, UserPrivacyActivity.class, "file:///android_asset/user_agreement.html");
        dialog.findViewById(R.id.tv_privacy).performClick();
        assertPage(splash, SecurityPrivacyActivity.class, "file:///android_asset/privacy.html");
    }

    private void assertPage(Activity from, Class<? extends Activity> page, String url) throws IOException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity shown = start(Robolectric.buildActivity(page, intent));
        WebView web = shown.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // a page the app ships
        shown.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    /**
     * One second lets the home page finish its setup before the setting button is clicked, and
     * another lets the switch happen. The cast fails if currentFragment is not the settings page.
     */
    private static SettingsFragment openSettings(MainActivity main) {
        runFor(1);
        main.findViewById(R.id.setting).performClick();
        runFor(1);
        return (SettingsFragment) main.currentFragment;
    }

    /**
     * Registered before setup, so teardown sees the controller even if setup throws.
     */
    private <T extends Activity> T start(ActivityController<T> controller) {
        started.add(controller);
        return controller.setup().get();
    }

    private static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
