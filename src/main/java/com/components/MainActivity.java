/*
 * Runs the app's main tabbed screen: a ViewPager of fragments tied to a custom tab bar, plus the
 * notices, guide popups and badge timers around it. initData runs a fixed sequence: a maintenance
 * check that can block the page, then a stored push notice, then intent extras. After those, it
 * either builds the tabs with an entry guide or shows a network error dialog that polls until
 * connectivity returns and then runs the same setup. Timers held in ageGuideDisposable,
 * countdownDisposable and tabDisposables drive the network poll and random tab badges, and
 * onDestroy disposes them. Event-bus handlers react to strategy updates, guide clicks and guide
 * closing, and onFunctionClick routes a chosen item to its screen, through an unlock dialog backed
 * by UnlockAdHelper when the item is locked.
 */
package com.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.utils.thread.ThreadPool;
import com.pelmero.relaxed.ActivityGate;
import com.pelmero.relaxed.AdLoadListener;
import com.pelmero.relaxed.AdReporter;
import com.pelmero.relaxed.AdSceneController;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.AppStrategyUpdateEvent;
import com.pelmero.relaxed.BackgroundSchedulers;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.BroadcastRegistry;
import com.pelmero.relaxed.CancellableTask;
import com.pelmero.relaxed.ClosePushAction;
import com.pelmero.relaxed.Consumer;
import com.pelmero.relaxed.EventSubscribe;
import com.pelmero.relaxed.FeatureConfigProvider;
import com.pelmero.relaxed.FloatingModule;
import com.pelmero.relaxed.GalleryScanner;
import com.pelmero.relaxed.GuideCloseEvent;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.PrefsHelper;
import com.pelmero.relaxed.LogUtil;
import com.pelmero.relaxed.MainPagerAdapter;
import com.pelmero.relaxed.MainSchedulers;
import com.pelmero.relaxed.NetworkRetry;
import com.pelmero.relaxed.PagePV;
import com.pelmero.relaxed.PushMessage;
import com.pelmero.relaxed.RecentItemStore;
import com.pelmero.relaxed.RxChainBuilder;
import com.pelmero.relaxed.ScanEvent;
import com.pelmero.relaxed.StartupLogger;
import com.pelmero.relaxed.UnlockAdHelper;
import com.pelmero.relaxed.UnlockCallback;
import com.pelmero.relaxed.NetworkUtils;
import com.pelmero.relaxed.bean.FaceScanBean;
import com.pelmero.relaxed.mvp.view.dialog.FaceErrorDialog;
import com.pelmero.relaxed.mvp.view.dialog.UnlockFunDialog;
import com.pelmero.relaxed.mvp.view.fragment.ContentAllianceFragment;
import com.pelmero.relaxed.mvp.view.fragment.MainFragment;
import com.pelmero.relaxed.mvp.view.fragment.MainPageGuideFragment;
import com.pelmero.relaxed.mvp.view.fragment.MainPageUnknownGuideFragment;
import com.pelmero.relaxed.mvp.view.fragment.SettingsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity implements AdLoadListener {

    @BindView(R.id.mt_tab_layout)
    public MainTabLayout mTabLayout;

    @BindView(R.id.mt_view_pager)
    public ViewPagerSlideForbid mViewPager;

    /**
     * Page list shared with pagerAdapter. It starts with only the main fragment, and three more
     * pages are appended after a delay unless the ad scene is enabled, so tab selection checks
     * indexes against its current size.
     */
    public List<Fragment> fragments;

    /**
     * Last tab passed to onTabSelected; onAppStrategyUpdateEvent replays it to refresh the frames.
     */
    public int selectedTab = 0;
    public boolean deferredInit;
    /**
     * Tab requested by the EXTRA_SELECT_TAB extra, 0 when absent.
     */
    public int initialTab;

    /**
     * One pending badge timer per tab index, created lazily by scheduleTab.
     */
    public SparseArray<CancellableTask> tabDisposables;
    /**
     * The 20-second timer from scheduleCountdown. A null value means none is scheduled, which
     * onPageSelected uses to start a new one on returning to page 0.
     */
    public CancellableTask ageGuideDisposable;
    /**
     * Network poll started by showNetworkErrorDialog; disposed once the network is back or the
     * page is destroyed.
     */
    public CancellableTask countdownDisposable;

    public MainPagerAdapter pagerAdapter;

    public boolean networkAvailable;

    public FaceErrorDialog networkErrorDialog;
    /**
     * Stops showNetworkErrorDialog from stacking a second dialog; cleared by the dialog's button
     * and by dismissNetworkDialog.
     */
    public boolean networkDialogShowing;

    /**
     * Entrance label from the launch intent, "unknown" when never given; it decides which path
     * sends the HomePageShow event.
     */
    public String statisticEntrance;

    public UnlockAdHelper unlockHelper;
    /**
     * Holds the result of the last unlockHelper.show call.
     */
    public boolean unlockPending;
    /**
     * Page last reported by onPageSelected; updateTabBadgeCount skips a badge for this tab.
     */
    public int currentTab;
    /**
     * Entrance label of the last guide popup shown, "RecPopup1" or "RecPopup2", passed on by
     * onAgeGuideTryClickEvent.
     */
    public String popupSource;
    public boolean isFirstLaunch;
    /**
     * True while an entry guide or recommend popup is queued or open; cleared by GuideCloseEvent,
     * and it keeps onResume from opening another popup.
     */
    public boolean ageGuideShowing;
    public FloatingModule floatingModule;
    /**
     * When set, the next switch to page 1 consumes it and skips the VideoShow event and the "tab"
     * entrance.
     */
    public static boolean recommendPending;
    /**
     * Ensures HomePageShow is sent once per instance across the setupTabs, onGuideCloseEvent and
     * onResume paths.
     */
    public boolean homePageShown;
    public MainFragment mainFragment;

    /**
     * Adds the floating module and the unlock helper to the component list. unlockHelper must
     * exist before the unlock dialog in onFunctionClick calls show.
     */
    @Override
    public void addPresenters(List<ComponentItem> presenters) {
        floatingModule = new FloatingModule(getApplicationContext());
        presenters.add(floatingModule);
        unlockHelper = new UnlockAdHelper(this, 1024L, "unlockFuncad", null);
        presenters.add(unlockHelper);
        unlockHelper.init((Activity) this);
    }

    @Override
    public void initData() {
        // A maintenance notice blocks the whole page: no intent parsing, tabs or network check
        // follow.
        if (checkServiceMaintenance()) {
            return;
        }

        // A stored push notice, kept as JSON, comes first. If it is valid it is shown and setup
        // stops here, leaving the tabs unbuilt.
        String push = PrefsHelper.getInstance().getString("PUSH_DIALOG_MASSAGE");
        if (!TextUtils.isEmpty(push)) {
            PushMessage message = new Gson().fromJson(push, PushMessage.class);
            if (message.isValid()) {
                PushDialog.show(this, message, "push");
                return;
            }
        }

        // Must run before checkRecommendGuide, because setupTabs reads statisticEntrance and
        // initialTab.
        readIntentExtras();

        networkAvailable = NetworkUtils.isNetworkAvailable();

        LogUtil.logInfo("networkAvailable", "===> networkAvailable: " + networkAvailable);
        // Offline, tabs are not built yet; dismissNetworkDialog runs checkRecommendGuide once the
        // poll sees the network.
        if (networkAvailable) {

            checkRecommendGuide();
            AdReporter.getInstance().refreshActive(false);
            scheduleCountdown();
        } else {
            showNetworkErrorDialog();
        }

        AdReporter.getInstance().reportPageEvent("page", "page", "page_main");
    }

    /**
     * After 20 seconds, schedules a badge for tab 2 at once and for tab 1 after 300 seconds
     * (scheduleTab counts in seconds). Because force is true, a badge timer still pending for
     * either tab is kept rather than restarted.
     */
    public final void scheduleCountdown() {

        ageGuideDisposable = RxChainBuilder.timer(20L, TimeUnit.SECONDS)
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        scheduleTab(2, 0, true);
                        scheduleTab(1, 300, true);
                    }
                });
    }

    /**
     * @return false, 展示; true, 不展示
     */
    public final boolean checkServiceMaintenance() {

        // Config is looked up by id 139; a null result counts as no maintenance.
        FeatureConfigProvider.AppSettings config = (FeatureConfigProvider.AppSettings) BroadcastRegistry.getInstance()
                .getService(139, FeatureConfigProvider.class);
        boolean maintenance = config != null && config.isStopService();
        if (maintenance) {
            PushMessage message = new PushMessage("抱歉，因技术升级，\nAPP暂停服务", true);
            PushDialog.show(this, message, "strategy");
            return true;
        }

        // Closes any maintenance notice left from an earlier check, so a strategy update that
        // lifts maintenance clears it.
        PushDialog.dismiss(this, "strategy");
        return false;
    }

    public final void checkRecommendGuide() {
        // Picks at most one entry popup: the item guide when the age guide is due, otherwise the
        // recommend popup when the rejuvenation guide is due and the config's guide count is at
        // least 2.
        isFirstLaunch = AppPrefs.isMainPageFirstOpen();

        if (AppPrefs.shouldShowAgeGuide()) {
            ageGuideShowing = true;

            if (!isLegacyModeTask()) {
                // isLegacyModeTask always returns false, so the guide is posted as a one-shot idle
                // handler (returning false removes it). It shows once the main queue drains, after
                // setupTabs below has already run.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        showItemGuide();
                        return false;
                    }
                });
            } else {
                showItemGuide();
            }
        } else {
            if (AppPrefs.shouldShowRejuvenationGuide()) {
                FeatureConfigProvider.AppSettings config = (FeatureConfigProvider.AppSettings) BroadcastRegistry.getInstance()
                        .getService(139, FeatureConfigProvider.class);

                if (config != null && config.getFunGuideCount() >= 2) {
                    ageGuideShowing = true;

                    if (!isLegacyModeTask()) {
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                showRecommendPopup();
                                return false;
                            }
                        });
                    } else {
                        showRecommendPopup();
                    }
                }
            }
        }

        // Tabs are built whether or not a popup was queued.
        setupTabs();
    }

    public final void showNetworkErrorDialog() {
        if (networkDialogShowing) {
            return;
        }

        networkDialogShowing = true;

        // The button clears the flag and launches NetworkRetry; the poll below keeps running after
        // it.
        networkErrorDialog = FaceErrorDialog.show(this, R.string.network_error, -1, R.string.text_btn_ok, null, () -> {
            networkDialogShowing = false;
            Analytics.onEvent("NetworkAbnormalPopupSet");

            NetworkRetry.launch(MainActivity.this);
        });

        Analytics.onEvent("NetworkAbnormalPopup");

        // Disposes any earlier poll so only one runs at a time.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // poll the network state until it comes back
        countdownDisposable = RxChainBuilder.interval(1L, 2L, TimeUnit.SECONDS)
                .subscribeOn(BackgroundSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        networkAvailable = NetworkUtils.isNetworkAvailable();
                        if (networkAvailable) {
                            dismissNetworkDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Acts only while a dialog is held, so repeated calls do nothing. It then stops the poll and
     * runs the setup initData skipped offline: guides, tabs and the ad refresh.
     */
    public final void dismissNetworkDialog() {
        if (networkErrorDialog != null) {
            networkErrorDialog.dismissAllowingStateLoss();
            networkErrorDialog = null;
            networkDialogShowing = false;

            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            checkRecommendGuide();
            AdReporter.getInstance().refreshActive(false);
        }
    }

    /**
     * Asks every visible child of the tab bar except the one with id expect to re-measure after
     * that frame becomes visible.
     */
    public final void requestTabsLayout(int expect) {
        int childCount = mTabLayout.getChildCount();
        for (int j = 0; j < childCount; j++) {
            View child = mTabLayout.getChildAt(j);
            if (child.getId() != expect && child.getVisibility() == View.VISIBLE) {
                child.requestLayout();
            }
        }

    }

    /**
     * Matches frame_one's visibility to isRewardAdEnabled, touching the view only when it differs;
     * only the change to VISIBLE relayouts the other children.
     */
    public final void updateTabBadgeOne() {
        View dot = mTabLayout.findViewById(R.id.frame_one);
        boolean enabled = AdSceneController.isRewardAdEnabled();
        if (enabled) {
            if (dot.getVisibility() != View.VISIBLE) {
                dot.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(dot, View.VISIBLE);
                requestTabsLayout(R.id.frame_one);
            }
        } else {
            if (dot.getVisibility() == View.VISIBLE) {
                dot.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(dot, View.GONE);
            }
        }
    }

    /**
     * Same as updateTabBadgeOne, but for frame_two, driven by isFunctionVisible.
     */
    public final void updateTabBadgeTwo() {
        View dot = mTabLayout.findViewById(R.id.frame_two);
        boolean enabled = AdSceneController.isFunctionVisible();
        if (enabled) {
            if (dot.getVisibility() != View.VISIBLE) {
                dot.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(dot, View.VISIBLE);
                requestTabsLayout(R.id.frame_two);
            }
        } else {
            if (dot.getVisibility() == View.VISIBLE) {
                dot.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(dot, View.GONE);
            }
        }
    }

    public final void setupTabs() {

        // Fragments are built once; a later call keeps the existing list and only rebuilds the
        // adapter and listeners.
        if (fragments == null || fragments.isEmpty()) {

            boolean functionVisible = AdSceneController.isFunctionVisible();
            View frameTwo = mTabLayout.findViewById(R.id.frame_two);
            int frameTwoVisibility = functionVisible ? View.VISIBLE : View.GONE;
            frameTwo.setVisibility(frameTwoVisibility);
            VdsAgent.onSetViewVisibility(frameTwo, frameTwoVisibility);

            boolean enabled = AdSceneController.isRewardAdEnabled();
            View frameOne = mTabLayout.findViewById(R.id.frame_one);
            int frameOneVisibility = enabled ? View.VISIBLE : View.GONE;
            frameOne.setVisibility(frameOneVisibility);
            VdsAgent.onSetViewVisibility(frameOne, frameOneVisibility);

            // With the ad scene enabled the tab bar is hidden and the main page is the only page.
            int tabVisibility = AdSceneController.isEnabled() ? View.GONE : View.VISIBLE;
            mTabLayout.setVisibility(tabVisibility);
            VdsAgent.onSetViewVisibility(mTabLayout, tabVisibility);

            fragments = new ArrayList<>();

            mainFragment = MainFragment.newInstance(statisticEntrance);
            fragments.add(mainFragment);

            if (!AdSceneController.isEnabled()) {
                // The other three pages are appended and the adapter notified after a delay. Until
                // then fragments.size() is 1, so selecting any tab above 0 is refused.
                runDelayed(() -> {
                    fragments.add(NewsFragment.newInstance());
                    fragments.add(ContentAllianceFragment.newInstance());
                    fragments.add(SettingsFragment.newInstance());
                    pagerAdapter.notifyDataSetChanged();
                }, 1500L);
            }
        }

        mTabLayout.setMainTabLayoutListener(new MainTabLayout.OnTabSelectListener() {
            @Override
            public boolean onTabSelect(int position) {
                // Returning false tells the tab bar the selection was not applied, for example
                // when the page is not in the list yet.
                if (mViewPager != null && fragments != null && position < fragments.size()) {

                    mViewPager.setCurrentItem(position, false);
                    selectedTab = position;
                    onTabSelected(selectedTab);

                    return true;
                }
                return false;
            }
        });

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Swiping is turned on only when both the function and reward-ad flags hold.
        mViewPager.setSlide(AdSceneController.isFunctionVisible() && AdSceneController.isRewardAdEnabled());
        // A limit of 3 keeps all four pages alive once they are added, since each lies at most
        // three pages from any other.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }

            @Override
            public void onPageSelected(int position) {

                // Leaving page 0 cancels the 20-second timer and nulls it, so coming back to page
                // 0 starts a fresh one.
                if (position != 0) {
                    if (ageGuideDisposable != null && !ageGuideDisposable.isDisposed()) {
                        ageGuideDisposable.dispose();
                        ageGuideDisposable = null;
                    }
                }

                if (position == 0 && ageGuideDisposable == null) {
                    scheduleCountdown();
                }

                // The tab being left gets a badge timer of 1200 seconds, replacing any pending one
                // (force false). If the user is back on that tab when it fires,
                // updateTabBadgeCount shows nothing.
                if (currentTab != position) {
                    scheduleTab(currentTab, 1200, false);
                }
                currentTab = position;


                if (position == 1) {
                    // Page 1 sends VideoShow with the "tab" entrance unless recommendPending is
                    // set, which is consumed instead.
                    if (recommendPending) {
                        recommendPending = false;
                    } else {
                        Analytics.onEvent("VideoShow", new String[]{"FunctionEntrance", "tab"});

                        ContentAllianceFragment.setFunctionEntrance("tab");
                    }
                }

                // Keeps the tab bar in step with swipes, which do not pass through onTabSelect.
                if (mTabLayout != null) {

                    selectedTab = position;
                    mTabLayout.selectTab(position);
                    onTabSelected(selectedTab);
                }
            }
        });

        // HomePageShow is sent here only for the newFlash and StartUp entrances; KidPopupTry is
        // handled in onGuideCloseEvent and OldPopupTry in onResume.
        if (TextUtils.equals("newFlash", statisticEntrance)
                || TextUtils.equals("StartUp", statisticEntrance)) {

            if (isFirstLaunch) {
                AppPrefs.clearMainPageFirstOpen();
            }

            Analytics.onEvent("HomePageShow", new String[]{
                    "ifFirst", isFirstLaunch ? "firstin" : "UnFirstin",
                    "pageEntrance", statisticEntrance});

            homePageShown = true;
        }

        // When this runs, only the main page exists, so an initialTab above 0 is ignored.
        selectTab(initialTab);

        // StartupLogger is created only on first launch, and any throwable from it is swallowed.
        if (isFirstLaunch) {
            try {
                new StartupLogger();
            } catch (Throwable throwable) {
                // ignore
            }
        }
    }

    /**
     * Refreshes the frames for the selected tab: tab 1 refreshes frame one, tab 2 frame two, tabs
     * 0 and 3 both, and any other index neither. It then reapplies the swipe rule, which reduces
     * to functionVisible && rewardAdEnabled.
     */
    public void onTabSelected(int checkedId) {

        if (mTabLayout == null) {
            return;
        }

        switch (checkedId) {
            case 0: {
                updateTabBadgeOne();
                updateTabBadgeTwo();
            }
            break;
            case 1:
                updateTabBadgeOne();

                break;
            case 2:
                updateTabBadgeTwo();

                break;

            case 3:
                updateTabBadgeOne();
                updateTabBadgeTwo();

                break;
        }

        mViewPager.setSlide(!(!AdSceneController.isFunctionVisible()
                || !AdSceneController.isRewardAdEnabled()));
    }

    /**
     * Keeps one pending badge timer per tab. With force true, an unfinished timer is left alone
     * and the call returns; with force false, it is disposed and replaced. The delay is in seconds
     * on the computation scheduler, and the result is delivered on the main thread.
     */
    public final void scheduleTab(int tabType, int delay, boolean force) {

        if (tabDisposables == null) {
            tabDisposables = new SparseArray<>();
        }
        CancellableTask disposable = tabDisposables.get(tabType);

        if (disposable != null && !disposable.isDisposed()) {
            if (!force) {
                disposable.dispose();
            } else {
                return;
            }
        }

        disposable = RxChainBuilder.just(Integer.valueOf(tabType)).delay(delay, TimeUnit.SECONDS)
                .subscribeOn(BackgroundSchedulers.computation())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer tab) throws Exception {
                        updateTabBadgeCount(tab.intValue());
                    }
                });

        // Stored so that onDestroy and later calls for the same tab can dispose it.
        tabDisposables.put(tabType, disposable);
    }

    /**
     * Skips the tab the user is on. Otherwise it shows a count from 1 to 20: nextInt(20) yields 0
     * to 19, plus 1, so a draw of 7 shows 8.
     */
    public final void updateTabBadgeCount(int tab) {
        if (currentTab == tab) {
            return;
        }
        int count = new Random(System.currentTimeMillis()).nextInt(20) + 1;
        mTabLayout.showBadge(tab, count);
    }

    /**
     * Indexes not yet in fragments are ignored; this neither sets selectedTab nor calls
     * onTabSelected.
     */
    public void selectTab(int index) {
        if (mViewPager != null && fragments != null && index < fragments.size()) {
            mViewPager.setCurrentItem(index, false);
            mTabLayout.selectTab(index);
        }
    }

    /**
     * Does nothing in the ad scene. Otherwise it maps the last used item to a guide item and shows
     * guide type 1 for it when the id is positive and among the function items; in any other case
     * it shows the unknown-item guide.
     */
    public final void showItemGuide() {

        if (AdSceneController.isEnabled()) {
            return;
        }

        int firstId = ActivityGate.getFirstItemId(RecentItemStore.getLastItemId());
        if (firstId > 0) {
            ActivityGate instance = ActivityGate.getInstance();
            List<FaceScanBean> items = instance.getFunctionItems(false);
            boolean contains = false;
            for (FaceScanBean bean : items) {
                if (firstId == bean.getItemId()) {
                    contains = true;
                    break;
                }
            }

            if (!contains) {
                MainPageUnknownGuideFragment.showGuide(getSupportFragmentManager());
                return;
            }

            // Saved so that showRecommendPopup can avoid offering the same item next time.
            AppPrefs.setFirstShowGuideItemId(firstId);

            MainPageGuideFragment.showGuide(getSupportFragmentManager(), 1, firstId);

            initStatusBar();

            popupSource = "RecPopup1";
            return;
        }

        MainPageUnknownGuideFragment.showGuide(getSupportFragmentManager());
    }

    /**
     * Always false, so checkRecommendGuide takes the idle-handler path.
     */
    public static boolean isLegacyModeTask() {
        return false;
    }

    /**
     * Shows guide type 2 for a random function item that differs, where possible, from the item
     * saved by showItemGuide.
     */
    public final void showRecommendPopup() {

        if (AdSceneController.isEnabled()) {
            return;
        }

        List<FaceScanBean> items = ActivityGate.getInstance().getFunctionItems(false);
        Random random = new Random();
        int itemId = -1;
        // Random.nextInt throws for a bound of 0, so the function item list must not be empty
        // here.
        int anchor = random.nextInt(items.size());
        int lastPopupItem = AppPrefs.getFirstShowGuideItemId();
        // Starts at a random index and walks forward, wrapping with the modulo, until it reaches
        // an item other than the last popup item or has tried every item once. With 4 items and
        // anchor 3, the next index is (3 + 1) % 4 = 0.
        int tries = 0;
        do {
            itemId = items.get(anchor).getItemId();
            anchor = (anchor + 1) % items.size();
        }
        while (itemId == lastPopupItem && ++tries < items.size());
        // If every item equals the saved item, the loop stops after items.size() tries with that
        // id (a single item 3 with saved id 3 gives 3). A non-positive id falls back to item 1.
        if (itemId <= 0) {
            itemId = 1;
        }
        MainPageGuideFragment.showGuide(getSupportFragmentManager(), 2, itemId);

        initStatusBar();
        popupSource = "RecPopup2";
    }


    @Override
    public void onAdLoad(String adId) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Reruns the maintenance check, which may show or close the notice, then reapplies frame
     * visibility for the current tab.
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onAppStrategyUpdateEvent(AppStrategyUpdateEvent event) {
        checkServiceMaintenance();

        onTabSelected(selectedTab);
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onAgeGuideTryClickEvent(FaceScanBean event) {
        // Non-empty retain info labels the click CancelRecPopup; otherwise the label is Recommand
        // for recommended items or the last popupSource. Every path opens the item as immediate.
        if (!TextUtils.isEmpty(AppPrefs.getAppRetainInfo())) {
            onFunctionClick(event, "CancelRecPopup", true);
        } else {
            onFunctionClick(event, event.isFromRecommend() ? "Recommand" : popupSource, true);
        }
    }

    /**
     * The close button of a forced notice (the maintenance one): the app can't be used, so the
     * main page closes.
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onClosePushAction(ClosePushAction action) {
        finish();
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onGuideCloseEvent(GuideCloseEvent event) {
        // Any guide close ends first-open state, so later HomePageShow events report UnFirstin.
        if (isFirstLaunch) {
            AppPrefs.clearMainPageFirstOpen();
        }

        if (event.type == 1 && event.tried) {
            if (TextUtils.equals("KidPopupTry", statisticEntrance)) {
                Analytics.onEvent("HomePageShow", new String[]{
                        "ifFirst", isFirstLaunch ? "firstin" : "UnFirstin",
                        "pageEntrance", "KidPopupTry"});
                homePageShown = true;
            }
        }

        // Clearing this lets onResume offer the recommend popup again.
        ageGuideShowing = false;

        if (mainFragment != null) {
            // The main fragment gets a fresh ScanEvent after the guide closes.
            mainFragment.onScanEvent(new ScanEvent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Maintenance blocks the rest of resume just as it blocks initData.
        if (checkServiceMaintenance()) {
            return;
        }

        // Offline, the page only shows or clears the network dialog and returns. Right after an
        // offline initData, the networkDialogShowing guard prevents a second dialog.
        if (!networkAvailable) {
            networkAvailable = NetworkUtils.isNetworkAvailable();

            if (networkAvailable) {
                dismissNetworkDialog();
            } else {
                showNetworkErrorDialog();
            }
            return;
        }

        if (!ageGuideShowing) {
            // The recommend popup is offered only on page 0 and only when no guide is up; here it
            // is shown at once, not through an idle handler.
            if (AppPrefs.shouldShowRejuvenationGuide() && mViewPager.getCurrentItem() == 0) {
                FeatureConfigProvider.AppSettings config = (FeatureConfigProvider.AppSettings) BroadcastRegistry.getInstance()
                        .getService(139, FeatureConfigProvider.class);

                if (config != null && config.getFunGuideCount() >= 2) {
                    ageGuideShowing = true;
                    showRecommendPopup();
                }
            }

            if (!homePageShown) {
                // The OldPopupTry entrance sends HomePageShow here, once, because homePageShown is
                // then set.
                if (TextUtils.equals("OldPopupTry", statisticEntrance)) {
                    if (isFirstLaunch) {
                        AppPrefs.clearMainPageFirstOpen();
                    }
                    Analytics.onEvent("HomePageShow", new String[]{
                            "ifFirst", isFirstLaunch ? "firstin" : "UnFirstin",
                            "pageEntrance", "OldPopupTry"});
                    homePageShown = true;
                }
            }
        }
    }

    @Override
    public void onDestroy() {

        // The network poll, the badge timer and the pending tab badges are stopped here, so none of
        // them touches the unbound tab layout after the page is gone.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        if (ageGuideDisposable != null && !ageGuideDisposable.isDisposed()) {
            ageGuideDisposable.dispose();
        }
        for (int i = 0; tabDisposables != null && i < tabDisposables.size(); i++) {
            tabDisposables.valueAt(i).dispose();
        }

        super.onDestroy();
    }

    @Override
    public void initStatusBar() {
        // Dark status bar icons; called after a guide fragment is shown.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task; when
     * that instance is reused, the intent arrives through onNewIntent.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as launch, but the entrance extra replaces statisticEntrance when non-empty.
     */
    public static void launchWithEntrance(Context context, String entrance) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("BUNDLE_KEY_STATISTIC_ENTRANCE", entrance);
        context.startActivity(intent);
    }

    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent must come first, since readIntentExtras reads getIntent().
        setIntent(intent);
        readIntentExtras();
        // Applies EXTRA_SELECT_TAB, or 0 when it is absent, to the reused page.
        selectTab(initialTab);
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // A blank extra keeps the earlier entrance and falls back to "unknown" only when none
            // was set.
            String entrance = intent.getStringExtra("BUNDLE_KEY_STATISTIC_ENTRANCE");
            if (!TextUtils.isEmpty(entrance)) {
                statisticEntrance = entrance;
            } else if (TextUtils.isEmpty(statisticEntrance)) {
                statisticEntrance = "unknown";
            }

            initialTab = intent.getIntExtra("EXTRA_SELECT_TAB", 0);
        }
    }

    /**
     * A locked item tapped from a home page card opens the unlock dialog. Its first button starts
     * the unlock helper with a callback carrying the item; the second opens the item directly with
     * immediate true.
     */
    public void onFunctionClick(FaceScanBean scanBean, String entrance, boolean immediate) {

        if (TextUtils.equals(entrance, "HomepageCard")
                && ActivityGate.getInstance().isItemLocked(scanBean.getItemId())) {

            AppPrefs.setLockedFunction("LockedFunctionYes");

            UnlockFunDialog.show(this, scanBean.getTitle(), scanBean.getItemId(),
                    v -> {
                        VdsAgent.lambdaOnClick(v);
                        unlockPending = unlockHelper
                                .show(MainActivity.this, new UnlockCallback(this, 1, scanBean, entrance, immediate));
                    }, v -> {
                        VdsAgent.lambdaOnClick(v);
                        openFunctionItem(scanBean, entrance, false, true);
                    });

        } else {
            // Once LockedFunctionYes has been stored it stays; otherwise LockedFunctionNo is
            // recorded.
            if (!TextUtils.equals(AppPrefs.getLockedFunction(), "LockedFunctionYes")) {
                AppPrefs.setLockedFunction("LockedFunctionNo");
            }
            openFunctionItem(scanBean, entrance, false, immediate);
        }
    }

    public final void openFunctionItem(FaceScanBean scanBean, String entrance, boolean tryClick, boolean immediate) {

        // Records the access mode and the item id, which showItemGuide later reads as the last
        // used item.
        ActivityGate.getInstance().setAccessed(immediate);
        RecentItemStore.setLastItemId(scanBean.getItemId());

        boolean fromHomepage = TextUtils.equals(entrance, "HomepageCard");

        // Items 1 to 4 each open their own screen; any other id only gets the bookkeeping above
        // and the gallery scan below. Every caller shown here passes tryClick false.
        switch (scanBean.getItemId()) {
            default:
                break;
            case 1: {
                PagePV.pageEvent("youngface");

                floatingModule.addFlag(4);
                AppPrefs.getAndIncrementCameraUseCount();
                TakePhotoActivity.startAction(this, "ACTION_REJUVENATION_SHUTTER", entrance, tryClick);

                if (fromHomepage) {
                    // For item 1 only, consumeSpFirstKey decides firstin or UnFirstin, and it is
                    // called only for home page card clicks.
                    Analytics.onEvent("HomePageHot", new String[]{
                            "ifFirst", AppPrefs.consumeSpFirstKey("HomePageHot1") ? "firstin" : "UnFirstin",
                            "functionItem", "Rejuvenation"});
                }
            }
            break;
            case 2:
                EmotListActivity.start(this, "ACTION_EMOTION", entrance, tryClick);


                break;
            case 3: {
                PagePV.pageEvent("AnimalPredict");
                floatingModule.addFlag(2048);

                AppPrefs.getAndIncrementCameraUseCount();
                TakePhotoActivity.startAction(this, "ACTION_ANIMAL_PREDICT", entrance, tryClick);

                if (fromHomepage) {
                    Analytics.onEvent("HomePageHot", new String[]{"functionItem", "AnimalPredict"});
                }
            }
            break;
            case 4: {
                floatingModule.addFlag(32768);

                MattingActivity.startMatting(this, entrance, tryClick);

                if (fromHomepage) {
                    Analytics.onEvent("HomePageHot", new String[]{"functionItem", "PS"});
                }
            }
            break;
        }

        // A gallery scan starts off the UI thread after every item opened.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                GalleryScanner.getInstance().scan();
            }
        });
    }
}
