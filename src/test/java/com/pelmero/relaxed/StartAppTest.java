/*
 * Runs SplashActivity, and MainActivity where needed, under Robolectric to check the privacy
 * agreement flow and the packed usage counters in PreferenceStore. Each activity starts through
 * start(), which records its controller so that closeActivities can destroy any still alive.
 * runFor advances and drains the main looper, standing in for the time the splash waits. The
 * agreement dialog is found by its fragment tag, so agreementOf returning null means it wasn't
 * shown.
 */
package com.pelmero.relaxed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.components.MainActivity;
import com.components.SplashActivity;
import com.pelmero.relaxed.mvp.view.fragment.MainFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start job from the launcher: the privacy agreement on the first start, the main page after
 * agreeing, no agreement on the next start, and the splash closing when the user disagrees.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    /**
     * The fragment tag under which the splash adds the agreement dialog.
     */
    private static final String AGREEMENT_TAG = "userAgreementPrivacyFragment";
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            // A splash that finished may already be destroyed; it isn't destroyed a second time.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        runFor(1);
    }

    @Test
    public void firstStartShowsTheAgreement() {
        SplashActivity splash = startSplash();

        DialogFragment agreement = agreementOf(splash);
        assertNotNull("agreement dialog shown", agreement);
        assertTrue(agreement.getDialog().isShowing());
        // nothing goes on while the agreement is unanswered
        runFor(10);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreeingOpensTheMainPageAndTheNextStartSkipsTheAgreement() {
        SplashActivity splash = startSplash();
        View dialog = agreementOf(splash).getView();
        // agreeing without the tick is refused
        dialog.findViewById(R.id.tv_agreement).performClick();
        runFor(1);
        // Without the tick, the stored agreement stays empty.
        assertTrue(TextUtils.isEmpty(AppPrefs.getAgreePrivacyAgreement()));

        // The tick first, then agree.
        dialog.findViewById(R.id.cb_check).performClick();
        dialog.findViewById(R.id.tv_agreement).performClick();
        runFor(10);

        assertEquals("Agree", AppPrefs.getAgreePrivacyAgreement());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash starts the main page", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A second poll finding nothing proves the main page was started only once.
        assertNull("the main page is started once", shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the very intent the splash sent.
        MainActivity mainActivity = start(Robolectric.buildActivity(MainActivity.class, main));
        runFor(2);
        MainFragment mainFragment = mainActivity.mainFragment;
        assertNotNull(mainFragment);
        assertTrue("MainFragment showing", mainFragment.isVisible());
        RecyclerView grid = mainFragment.mRecyclerView;
        // the four home functions under the material header
        assertEquals(5, grid.getAdapter().getItemCount());

        // Started in the same test, so it reads the stored "Agree".
        SplashActivity second = startSplash();
        assertNull("no agreement on the next start", agreementOf(second));
        runFor(10);
        Intent again = shadowOf(second).getNextStartedActivity();
        assertNotNull(again);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void disagreeingClosesTheSplash() {
        SplashActivity splash = startSplash();
        agreementOf(splash).getView().findViewById(R.id.tv_disagreement).performClick();
        runFor(1);

        assertTrue(splash.isFinishing());
        assertEquals(splash.getString(R.string.warn_user_agreement), ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(AppPrefs.getAgreePrivacyAgreement()));
        // Disagreeing starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void usageCountersKeepTheirStartDayAndAYearOldOneIsReported() {
        PreferenceStore prefs = PreferenceStore.getDefault();
        // Day 1 of this month minus one day gives the last day of the previous month; for example,
        // from any day in March it gives 28 or 29 February.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.DAY_OF_MONTH, -1);
        prefs.putInt("SP_KEY_FREQ_MONTHLY", packed(lastMonth, 3));
        // opening a page counts one more open in the month that began last month
        startSplash();
        // The count went from 3 to 4 and the start day stayed the same.
        assertEquals(packed(lastMonth, 4), prefs.getInt("SP_KEY_FREQ_MONTHLY", 0));

        // a week that began in two days' time last year is long over: reported and begun today
        Calendar lastYear = Calendar.getInstance();
        // packed keeps no year, so a date two days ahead can only be read as that day a year ago.
        lastYear.add(Calendar.DAY_OF_MONTH, 2);
        prefs.putInt("SP_KEY_FREQ_WEEKLY", packed(lastYear, 5));
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast carries this app's package in "pkg" and sets off the counter check.
        app.sendBroadcast(new Intent("com.zentetec.statistics.extrastatistics.EventUploadReceiver")
                .putExtra("pkg", app.getPackageName()));
        // Lets the receiver run on the main looper.
        runFor(0);
        // The weekly counter restarts today with a count of 0.
        assertEquals(packed(Calendar.getInstance(), 0), prefs.getInt("SP_KEY_FREQ_WEEKLY", 0));
    }

    /** A usage counter as stored: day in bits 0-4, month in 5-8, open count from bit 9. */
    private static int packed(Calendar day, int count) {
        // For example, 15 March with count 3 gives 15 | 3<<5 | 3<<9 = 15 + 96 + 1536 = 1647;
        // Calendar months start at 0, hence the +1.
        return day.get(Calendar.DAY_OF_MONTH) | (day.get(Calendar.MONTH) + 1) << 5 | count << 9;
    }

    private SplashActivity startSplash() {
        // Drains what the splash posted while it started.
        SplashActivity splash = start(Robolectric.buildActivity(SplashActivity.class));
        runFor(0);
        return splash;
    }

    private <T extends android.app.Activity> T start(ActivityController<T> controller) {
        // Recorded before setup, so teardown sees every controller that was started.
        started.add(controller);
        return controller.setup().get();
    }

    private static DialogFragment agreementOf(SplashActivity splash) {
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(AGREEMENT_TAG);
    }

    private static void runFor(int seconds) {
        // Advances the looper clock by the given seconds, then drains what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
