/*
 * Starts MainActivity under Robolectric and drives its home jobs through the fragment, adapters
 * and dialogs it creates. The Intent the activity started next shows which screen a click opened.
 * Settings, network state and stored preferences are changed before startMain, and the tests that
 * change them expect the activity to pick them up. startMain records every controller so
 * closeActivities can destroy any activity still alive. ActivityGate.instance is cleared before
 * and after each test so every test gets a fresh gate. Most steps end with runFor(1), which
 * advances the main looper one second and drains it.
 */
package com.pelmero.relaxed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.components.EmotListActivity;
import com.components.MainActivity;
import com.components.MattingActivity;
import com.components.RateGuideView;
import com.components.TakePhotoActivity;
import com.pelmero.relaxed.bean.FaceScanBean;
import com.pelmero.relaxed.bean.HomeMaterialBean;
import com.pelmero.relaxed.mvp.view.dialog.UnlockFunDialog;
import com.pelmero.relaxed.mvp.view.fragment.MainFragment;
import com.pelmero.relaxed.mvp.view.fragment.MainPageGuideFragment;
import com.pelmero.relaxed.mvp.view.fragment.MainPageUnknownGuideFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The main page's jobs as MainActivity joins them: the home grid and its header, a locked function
 * and its unlock, the guides, the offline dialog with its poll, the maintenance and push notices
 * and the rate guide.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Every controller built by startMain, in start order; pushDialogIsBuiltAgainWithItsPage
     * recreates the first one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void freshGate() {
        ActivityGate.instance = null;
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            // Activities a test already destroyed are skipped, so none is destroyed twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // One second of looper time lets work posted during destroy run before the gate is
        // cleared.
        runFor(1);
        ActivityGate.instance = null;
    }

    @Test
    public void gridOpensEachFunction() throws Exception {
        MainActivity main = startMain();
        MainFragment home = main.mainFragment;
        // The grid holds four functions.
        assertEquals(4, home.facePanelAdapter.getData().size());
        // the header feed the app ships is in the header
        assertEquals(HomePresenter.loadMaterials(main).size(), home.materialsAdapter.getItemCount());
        assertFalse(home.materials.isEmpty());
        // a header template opens the camera with that template's index: an emotion (type 1) or
        // a cut-out background (type 0)
        HomeMaterialBean emotion = findMaterial(home, 1);
        // The click goes through the listener ItemClickHelper keeps for the header list, at the
        // material's position in home.materials.
        ItemClickHelper.of(home.headerRecyclerView).listener.onItemClick(home.headerRecyclerView, null, home.materials.indexOf(emotion), 0);
        Intent template = shadowOf(main).getNextStartedActivity();
        assertEquals("ACTION_EMOTION", template.getStringExtra("EXTRA_ACTION"));
        // extra_index indexes EmotionDataManager's emotions for 0, and the item there must be the
        // clicked material; a missing extra gives -1, and get then throws.
        assertEquals(emotion.getId(), EmotionDataManager.getInstance().getEmotions(0)
                .get(template.getIntExtra("extra_index", -1)).getId());
        HomeMaterialBean background = findMaterial(home, 0);
        ItemClickHelper.of(home.headerRecyclerView).listener.onItemClick(home.headerRecyclerView, null, home.materials.indexOf(background), 0);
        template = shadowOf(main).getNextStartedActivity();
        assertEquals("ACTION_MATTING", template.getStringExtra("EXTRA_ACTION"));
        // For a background, extra_index indexes home.materialItems instead.
        assertEquals(background.getId(), home.materialItems.get(template.getIntExtra("extra_index", -1)).getId());

        String[] expected = {TakePhotoActivity.class.getName(), EmotListActivity.class.getName(),
                TakePhotoActivity.class.getName(), MattingActivity.class.getName()};
        String[] actions = {"ACTION_REJUVENATION_SHUTTER", "ACTION_EMOTION", "ACTION_ANIMAL_PREDICT", "ACTION_MATTING"};
        // Grid position i opens expected[i] with actions[i], and RecentItemStore then holds i + 1:
        // positions count from 0 and item ids from 1. For example, position 3 opens
        // MattingActivity and records 4.
        for (int i = 0; i < 4; i++) {
            clickFunction(home, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull("function " + (i + 1) + " opens", next);
            assertEquals(expected[i], next.getComponent().getClassName());
            assertEquals(actions[i], next.getStringExtra("EXTRA_ACTION"));
            assertEquals(i + 1, RecentItemStore.getLastItemId());
        }
    }

    @Test
    public void lockedFunctionAsksForTheUnlockVideoAndTheRewardOpensIt() {
        // A comma-separated list of item ids, spaces allowed: 2, 4 locks the second and fourth
        // functions, so grid position 1 is item 2.
        settings().lockFunctions = "2, 4";
        MainActivity main = startMain();
        assertTrue(ActivityGate.getInstance().isItemLocked(2));
        assertFalse(ActivityGate.getInstance().isItemLocked(1));

        clickFunction(main.mainFragment, 1);
        assertNull("a locked function does not open", shadowOf(main).getNextStartedActivity());
        // The unlock dialog is found by its fragment tag, unlockFun.
        UnlockFunDialog dialog = (UnlockFunDialog) fragment(main, "unlockFun");
        assertNotNull(dialog);

        // watching asks UnlockAdHelper for the reward video; with AdSceneController.isEnabled()
        // true as written no ad plays, so nothing is granted
        dialog.getView().findViewById(R.id.tv_sure).performClick();
        runFor(1);
        assertFalse(main.unlockPending);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ActivityGate.getInstance().isItemLocked(2));

        // the reward of the unlock video: the function opens and stays unlocked
        FaceScanBean emoji = main.mainFragment.facePanelAdapter.getData().get(1);
        // Executing UnlockCallback directly plays the reward step for position 1. It opens
        // EmotListActivity and clears the lock on item 2 only; item 4 stays locked.
        new UnlockCallback(main, 1, emoji, "HomepageCard", true).execute();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EmotListActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ActivityGate.getInstance().isItemLocked(2));
        assertTrue(ActivityGate.getInstance().isItemLocked(4));
    }

    @Test
    public void unlockDialogTryOpensTheLockedFunction() {
        // Item 4 is grid position 3, the matting function.
        settings().lockFunctions = "4";
        MainActivity main = startMain();
        clickFunction(main.mainFragment, 3);
        UnlockFunDialog dialog = (UnlockFunDialog) fragment(main, "unlockFun");
        // Clicking tv_close in the unlock dialog still opens MattingActivity.
        dialog.getView().findViewById(R.id.tv_close).performClick();
        runFor(1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MattingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guidesOpenTheFunctionTheyOffer() {
        MainActivity main = startMain();
        // The guide is shown with 2 and 1; its open button leads to the rejuvenation action and
        // clears ageGuideShowing.
        MainPageGuideFragment.showGuide(main.getSupportFragmentManager(), 2, 1);
        runFor(1);
        DialogFragment guide = (DialogFragment) fragment(main, "MainPageGuideFragment");
        guide.getDialog().findViewById(R.id.tv_open).performClick();
        runFor(1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("ACTION_REJUVENATION_SHUTTER", next.getStringExtra("EXTRA_ACTION"));
        assertFalse(main.ageGuideShowing);

        MainPageUnknownGuideFragment.showGuide(main.getSupportFragmentManager());
        runFor(1);
        DialogFragment unknown = (DialogFragment) fragment(main, "MainPageUnknownGuideFragment");
        // The unknown-guide's background button opens MattingActivity.
        unknown.getDialog().findViewById(R.id.tv_background).performClick();
        runFor(1);
        assertEquals(MattingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingRightAfterTheHomeIsBuiltBuildsNoHeader() {
        // The activity is set up and destroyed at once; the runFor(1) afterwards runs whatever it
        // posted, which must not fail on the destroyed page.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(controller.get().mainFragment);
        controller.pause().stop().destroy();
        runFor(1);
    }

    @Test
    public void offlineShowsTheNetworkDialogAndThePollBringsTheHomeBack() {
        // Offline before start, so the activity shows the error dialog instead of building the
        // home page.
        setOnline(false);
        MainActivity main = startMain();
        DialogFragment dialog = (DialogFragment) fragment(main, "error_dialog");
        assertNotNull("network error dialog", dialog);
        assertNull("no home page while offline", main.mainFragment);

        // retry sends the user to the network settings; the poll goes on
        dialog.getDialog().findViewById(R.id.tv_right).performClick();
        runFor(1);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        setOnline(true);
        // the poll runs every 2 s on a worker thread's clock
        for (int i = 0; i < 50 && main.mainFragment == null; i++) {
            // Waits up to 50 × 100 ms = 5 s of real time, draining the looper each round and
            // stopping once mainFragment appears; 5 s covers at least two polls at 2 s.
            sleep(100);
            runFor(0);
        }
        assertNotNull("home page once the network is back", main.mainFragment);
        // Once the home page is back, the activity no longer holds the error dialog.
        assertNull(main.networkErrorDialog);
        runFor(1);
        assertEquals(4, main.mainFragment.facePanelAdapter.getData().size());
    }

    @Test
    public void maintenanceNoticeCannotBeClosedAndLeavesTheApp() {
        // stopService is set before start so the activity shows the maintenance notice instead of
        // the home page.
        settings().stopService = true;
        MainActivity main = startMain();
        assertNull("no setup during maintenance", main.mainFragment);
        DialogFragment notice = (DialogFragment) fragment(main, "stop_service_dialogstrategy");
        assertNotNull(notice);
        // The notice cannot be cancelled, so its btn_close, which finishes the activity, is the
        // only way out.
        assertFalse(notice.isCancelable());
        notice.getDialog().findViewById(R.id.btn_close).performClick();
        runFor(1);
        assertTrue(main.isFinishing());
    }

    @Test
    public void storedPushMessageIsShownAndClosed() {
        // A stored push message with forced false; closing it removes the dialog and leaves the
        // activity running.
        PrefsHelper.getInstance().put("PUSH_DIALOG_MASSAGE", "{\"title\":\"news\",\"forced\":false}");
        MainActivity main = startMain();
        DialogFragment push = (DialogFragment) fragment(main, "stop_service_dialogpush");
        assertNotNull(push);
        push.getDialog().findViewById(R.id.btn_close).performClick();
        runFor(1);
        // After closing, no fragment with the push tag is left in the manager.
        assertNull(fragment(main, "stop_service_dialogpush"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void pushDialogIsBuiltAgainWithItsPage() {
        PrefsHelper.getInstance().put("PUSH_DIALOG_MASSAGE", "{\"title\":\"news\",\"forced\":false}");
        startMain();
        // recreate destroys and rebuilds the first started activity and returns the new instance;
        // after a second of looper time, the push dialog must be in the new activity's fragment
        // manager.
        MainActivity main = (MainActivity) started.get(0).recreate().get();
        runFor(1);
        assertNotNull(fragment(main, "stop_service_dialogpush"));
    }

    @Test
    public void rateGuideShowsAfterTwoFunctionsAndHides() {
        MainActivity main = startMain();
        ViewGroup container = new FrameLayout(main);
        // The first function use returns false and the second shows the guide, adding one view to
        // the container; after hideGuide, a third call returns false.
        assertFalse(RateGuideView.showIfNeeded(main, container, "ACTION_EMOTION"));
        assertTrue(RateGuideView.showIfNeeded(main, container, "ACTION_MATTING"));
        assertEquals(1, container.getChildCount());
        RateGuideView.hideGuide();
        assertEquals(0, container.getChildCount());
        // shown once only
        assertFalse(RateGuideView.showIfNeeded(main, container, "ACTION_ANIMAL_PREDICT"));
    }

    @Test
    public void leavingTheMainPageStopsItsTabBadgeTimers() {
        // The TestScheduler replaces the computation scheduler, so the badge timers move only with
        // advanceTimeBy; RxJava errors go into the list instead of being thrown.
        TestScheduler clock = new TestScheduler();
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            runFor(1);
            // the 20 s timer arms the badges of tab 2 (now) and tab 1 (in 300 s)
            clock.advanceTimeBy(20, TimeUnit.SECONDS);
            runFor(1);
            // The page is destroyed after the 20 s mark but before the badge due 300 s later;
            // advancing 400 s passes that point, so any task still bound to the gone page would
            // put an error in the list.
            controller.pause().stop().destroy();
            clock.advanceTimeBy(400, TimeUnit.SECONDS);
            runFor(1);
            assertEquals("no badge task runs on the page that is gone", new ArrayList<>(), errors);
        } finally {
            // reset in finally puts back the default scheduler and error handler for later tests.
            RxJavaPlugins.reset();
        }
    }

    /**
     * Fetches the AppSettings that BroadcastRegistry returns under key 139 and casts it; tests
     * change its fields in place before startMain.
     */
    static FeatureConfigProvider.AppSettings settings() {
        return (FeatureConfigProvider.AppSettings) BroadcastRegistry.getInstance().getService(139, FeatureConfigProvider.class);
    }

    /**
     * Sets the application's active network to a Wi-Fi network that is connected or disconnected;
     * both the detailed and the plain state follow the flag.
     */
    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Returns the first header material of the given type; if there is none it throws an
     * AssertionError, so the test fails with a clear message.
     */
    static HomeMaterialBean findMaterial(MainFragment home, int type) {
        for (HomeMaterialBean material : home.materials) {
            if (material.getType() == type) {
                return material;
            }
        }
        throw new AssertionError("no header material of type " + type);
    }

    /**
     * Calls the grid adapter's click listener directly with the position, with no view, then runs
     * one second of looper time.
     */
    static void clickFunction(MainFragment home, int index) {
        home.facePanelAdapter.onItemClickListener.onItemClick(home.facePanelAdapter, null, index);
        runFor(1);
    }

    static Fragment fragment(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The controller is stored before setup, so closeActivities can still destroy it if setup
     * throws.
     */
    MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        started.add(controller);
        MainActivity main = controller.setup().get();
        runFor(1);
        return main;
    }

    /**
     * An interrupted sleep becomes a test failure.
     */
    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * idleFor advances the looper clock by the given seconds and runs tasks that fall due; the
     * idle after it runs anything they posted.
     */
    static void runFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
