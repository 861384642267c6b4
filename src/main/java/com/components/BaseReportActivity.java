/*
 * Shows a photo-analysis result screen and coordinates it with full-screen, scene and
 * back-interstitial ads, saving, sharing and retaking the photo. initData reads the intent extras,
 * derives the analytics names and then either plays the entry ad or logs the result view directly.
 * The detection and ad callbacks (onError, onNoFaceDetected, onStatusChanged, onAdFailed,
 * onAdLoaded) all end in loadAndShowAd, which opens a retake dialog now if the page is visible and
 * no ad is up, or else parks the flag in pendingFullScreenClose for onResume to replay. Saving and
 * sharing both start from the subclass's createBitmapForShare, and saving first passes a
 * storage-permission check whose stored callback is resumed under request code 4008. Leaving goes
 * through finishWithMainPage, and the static maxRetryCount and photoRetakeDone carry over between
 * instances.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zentetec.common.utils.thread.ThreadPool;
import com.pelmero.relaxed.AdCache;
import com.pelmero.relaxed.AdPresenterFactory;
import com.pelmero.relaxed.AdReporter;
import com.pelmero.relaxed.AdSceneController;
import com.pelmero.relaxed.AdStateListener;
import com.pelmero.relaxed.AdViewCallback;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.AnimalPredictor;
import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.AppStateManager;
import com.pelmero.relaxed.BitmapUtils;
import com.pelmero.relaxed.BroadcastRegistry;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.Consumer;
import com.pelmero.relaxed.DelayedRunnable;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.DisposableHolder;
import com.pelmero.relaxed.FaceDetectCallback;
import com.pelmero.relaxed.FaceDetectPresenter;
import com.pelmero.relaxed.FaceDetectResult;
import com.pelmero.relaxed.FaceErrorConverter;
import com.pelmero.relaxed.FaceScanCallback;
import com.pelmero.relaxed.FeatureConfigProvider;
import com.pelmero.relaxed.FloatingModule;
import com.pelmero.relaxed.InterstitialAdPresenter;
import com.pelmero.relaxed.LogUtil;
import com.pelmero.relaxed.MapFunction;
import com.pelmero.relaxed.NetworkUtils;
import com.pelmero.relaxed.PermissionHelper;
import com.pelmero.relaxed.RxChainBuilder;
import com.pelmero.relaxed.SchedulerProvider;
import com.pelmero.relaxed.ToastUtil;
import com.pelmero.relaxed.bean.face.BaseFaceResultBean;
import com.pelmero.relaxed.bean.face.BaseFaceScanBean;
import com.pelmero.relaxed.bean.face.CommonFaceBean;
import com.pelmero.relaxed.bean.face.ScanInfo;
import com.pelmero.relaxed.bean.face.ScanInfoBean;
import com.pelmero.relaxed.mvp.view.dialog.FaceDetectErrorDialog;
import com.pelmero.relaxed.mvp.view.dialog.FaceErrorDialog;
import com.pelmero.relaxed.mvp.view.dialog.ShareDialog;
import com.pelmero.relaxed.mvp.view.fragment.ResultPageRetainFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic base screen whose T is the result bean read from the "EXTRA_KEY_RESULT" extra;
 * subclasses supply the share bitmap, ids, names and clean action through the abstract methods.
 */
public abstract class BaseReportActivity<T extends BaseFaceResultBean> extends BaseMvpActivity implements FaceDetectCallback,
        FaceScanCallback, AnimalPredictor.Callback, AdViewCallback {

    /**
     * Static, so a value clamped into 0..3 by one screen's readIntentExtras stays in force for
     * later screens; shouldWatchAd compares the reason against it.
     */
    public static int maxRetryCount = 3;
    /**
     * Static flag set when a retake is launched from either error dialog; while true,
     * shouldWatchAd returns false and logs nothing, and onDestroy clears it only when
     * keepResultFlag is false.
     */
    public static boolean photoRetakeDone;
    /**
     * Assigned in showResultPage(true) but executed and nulled there at once; the ad-close
     * callback in loadAndShowAdWithCallback runs it only if it is still set.
     */
    public DelayedRunnable pendingResultTask;
    /**
     * Set to true right after TakePhotoActivity.startAction is called, so that onDestroy leaves
     * photoRetakeDone set for the next screen.
     */
    public boolean keepResultFlag;//是否中途留下，如果为true，则不执行TakePhotoActivity.startAction
    /**
     * Holds the save chain so that onDestroy can dispose of it.
     */
    public DisposableHolder countdownDisposable;
    public T resultBean;
    /**
     * Counts full-screen ads whose show call succeeded; loadAndShowAdWithCallback stops at
     * getMaxAdWatchCount, and onBackClick offers the retain dialog only while this is below 2.
     */
    public int adCount;
    /**
     * Derived in initData from resultTypeRaw by dropping the "Show" suffix, and left null for any
     * other event name.
     */
    public String resultType;
    public String resultTypeRaw;
    /**
     * Raised by 3 when the user continues from the retain dialog, and lowered by one per new
     * reason in shouldWatchAd while above zero.
     */
    public int remainingAdChances;//剩余可查看广告次数
    /**
     * Created only when getResultTypeName() returns 2; the base class returns -1, so it stays null
     * unless a subclass overrides that, and every ad path then falls through to its no-ad branch.
     */
    public InterstitialAdPresenter fullScreenAd;
    /**
     * Set from the return value of fullScreenAd.show; while true, loadAndShowAd defers the result,
     * and onResume clears it after replaying that result.
     */
    public boolean adShown;//广告已经显示
    public ScanInfo scanInfo;
    public String fromSource;
    public String functionItem;
    public DisposableHolder shareDisposable;
    public int resultShowCount;
    /**
     * True while the rate guide is up; the next back press hides the guide and continues instead
     * of showing it again.
     */
    public boolean backPressedFlag;
    /**
     * Snapshot of AdSceneController.isEnabled() taken in initData; when true the scene ad is not
     * placed, shouldWatchAd returns false, and views are logged as "CheckOpen".
     */
    public boolean isCreated;
    /**
     * Callback parked by checkAndShowResult while the permission is requested; it is run on a 4008
     * result and is not cleared afterwards.
     */
    public DelayedRunnable pendingCallback;
    public InterstitialAdPresenter backInterstitialAd;
    public boolean lockFunction;//是否是锁定的功能
    /**
     * Keeps the retain dialog to at most one showing per page instance.
     */
    public boolean retainDialogShown;
    public AdSceneController adSceneController; //场景化广告
    public AnimalPredictor animalPredictor;
    public FrameLayout adContainerFrame;
    public boolean actionsLocked;
    public boolean pageVisible;//页面是否可见
    public View adContainerPlaceholder;
    public AdStateListener adStateListener;
    /**
     * Maps a function id to the Uri of its saved image; the presence of a key means the image is
     * already saved, so loadResultImage only unlocks the actions.
     */
    public Map<String, Uri> savedImageUris;
    public FaceDetectPresenter faceDetectPresenter;
    public String pageEntrance;
    public String statisticPrefix;
    /**
     * Null means nothing is pending; otherwise it holds the flag for showResultPage, which
     * onResume replays.
     */
    public Boolean pendingFullScreenClose;
    /**
     * The sentinel -9999 makes the first reason always differ, so shouldWatchAd logs a view once
     * per change of reason and not on repeated calls with the same value.
     */
    public int lastShowState = -9999;

    /**
     * True unless PermissionHelper reports WRITE_EXTERNAL_STORAGE as lacking.
     */
    public boolean checkStoragePermission() {
        return !PermissionHelper.lacksPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Called from initData when scene ads are off and the result type is 1; either way
     * onFullScreenAdClosed runs, directly without an ad or from the callback given to showOnEntry,
     * after adStateListener is notified.
     */
    public void prepareSaveImage() {
        if (fullScreenAd != null) {
            fullScreenAd.showOnEntry(this, new DelayedRunnable(1) {
                @Override
                public void run() {
                    if (adStateListener != null) {
                        adStateListener.onAdClosed();
                    }
                    onFullScreenAdClosed();
                }
            });
        } else {
            onFullScreenAdClosed();
        }
    }

    // 添加广告到特定位置
    @Override
    public int[] getAdPosition() {
        // The first entry combines END and BOTTOM gravity; the other four numbers are returned as
        // they stand.
        return new int[]{Gravity.END | Gravity.BOTTOM, 0, 120, 0, 16};
    }

    /**
     * Save flow: it is ignored while actions are locked, only unlocks when this function's image
     * is already saved, and otherwise runs through the permission check before building and
     * writing the bitmap.
     */
    public void loadResultImage() {
        if (actionsLocked) {
            return;
        }
        Analytics.onEvent(statisticPrefix + "Save", new String[]{"FunctionEntrance", fromSource});
        if (savedImageUris.containsKey(getFunctionId())) {
            resetEnabled();
            return;
        }
        checkAndShowResult(new DelayedRunnable(1) {
            @Override
            public void run() {
                // Checked again because the callback also runs from the 4008 permission result,
                // whatever the user granted.
                if (!checkStoragePermission()) {
                    showHint(getString(2131689805));
                    return;
                }

                // Builds the bitmap, writes it through saveBitmapToUri, then reports back on the
                // main thread; success is judged by whether an entry for this function id was
                // recorded, not by the emitted Uri.
                countdownDisposable = RxChainBuilder.create("").subscribeOn(SchedulerProvider.getInstance().mainThread())
                        .map(new MapFunction<String, Bitmap>() {
                            @Override
                            public Bitmap apply(String input) throws Exception {
                                return createBitmapForShare();
                            }
                        })
                        .subscribeOn(SchedulerProvider.getInstance().io())
                        .map(new MapFunction<Bitmap, Uri>() {
                            @Override
                            public Uri apply(Bitmap input) throws Exception {
                                return saveBitmapToUri(input);
                            }
                        })
                        .observeOn(SchedulerProvider.getInstance().mainThread())
                        .subscribe(new Consumer<Uri>() {
                            @Override
                            public void accept(Uri uri) throws Exception {
                                if (savedImageUris.containsKey(getFunctionId())) {
                                    resetEnabled();
                                    showHint(getString(2131689806));
                                } else {
                                    showHint(getString(2131689805));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                showHint(getString(2131689805));
                            }
                        });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 2131492914;
    }

    @Override
    public void addPresenters(List<ComponentItem> presenters) {
        // Only type 2 gets a full-screen ad; the base getResultTypeName returns -1, so subclasses
        // must opt in.
        if (getResultTypeName() != 1 && getResultTypeName() == 2) {
            fullScreenAd = AdPresenterFactory.getInstance().createFullScreenAd(getEntranceTag());
        }
        if (fullScreenAd != null) {
            presenters.add(fullScreenAd);
        }
        // The presenter is bound to the clean action; handleImagePath later sends paths to it with
        // getMaxRetry.
        faceDetectPresenter = new FaceDetectPresenter(this, getCleanAction());
        presenters.add(faceDetectPresenter);
        // 场景化广告
        adSceneController = AdPresenterFactory.getInstance().createSceneAd(getEntranceTag());
        presenters.add(adSceneController);
        // 拍后退出，展示插屏
        backInterstitialAd = new InterstitialAdPresenter(this, 2048L, "insCamResultback", null);
        presenters.add(backInterstitialAd);
        backInterstitialAd.attach((Activity) this);
        presenters.add(new FloatingModule(getApplicationContext()));
    }

    /**
     * Must run before the rest of initData, because fromSource and statisticPrefix are used for
     * every later analytics call.
     */
    public void readIntentExtras() {
        Intent extras = getIntent();
        resultBean = (T) extras.getParcelableExtra("EXTRA_KEY_RESULT");
        scanInfo = (ScanInfo) extras.getSerializableExtra("EXTRA_KEY_SCAN_INFO");
        ScanInfoBean scanInfoBean = (ScanInfoBean) extras.getParcelableExtra("EXTRA_KEY_SPECIAL_SCAN_BEAN");
        fromSource = extras.getStringExtra("EXTRA_FROM");
        lockFunction = extras.getBooleanExtra("EXTRA_LOCK_FUN", false);
        statisticPrefix = extras.getStringExtra("EXTRA_STATISTIC_PREFIX");
        FeatureConfigProvider.AppSettings config = (FeatureConfigProvider.AppSettings) BroadcastRegistry.getInstance()
                .getService(139, FeatureConfigProvider.class);
        if (config != null) {
            // Clamps the config value into 0..3: for example 5 gives 3, -2 gives 0, and 2 stays 2;
            // with no config service the previous static value is kept.
            maxRetryCount = Math.max(0, Math.min(config.getUnlockFunEffect(), 3));
        }
    }

    /**
     * Returns 3 for the shutter and animal-predict actions and -1 for every other action; the
     * value is passed straight to detectFace.
     */
    public int getMaxRetry() {
        switch (getCleanAction()) {
            case "ACTION_REJUVENATION_SHUTTER":
            case "ACTION_ANIMAL_PREDICT":
                return 3;
            default:
                return -1;
        }
    }

    @Override
    public void initData() {
        readIntentExtras();
        isCreated = AdSceneController.isEnabled();
        adContainerPlaceholder = findViewById(2131296581);
        adContainerFrame = (FrameLayout) findViewById(2131296500);
        pageEntrance = fromSource;
        resultTypeRaw = getResultShowEvent();
        getResultItemName();
        getShareEntrance();
        functionItem = getFunctionName();

        // Maps the three known event names to their result type, so "FilterResultShow" gives
        // "FilterResult"; any other name leaves resultType null.
        switch (resultTypeRaw) {
            case "FilterResultShow":
                resultType = "FilterResult";
                break;
            case "CommonResultShow":
                resultType = "CommonResult";
                break;
            case "HairstyleResultshow":
                resultType = "HairstyleResult";
                break;
            default:
                break;
        }

        // With scene ads off and type 1, the entry ad plays before the result-view analytics; in
        // every other case the analytics are logged at once.
        if (!isCreated && getResultTypeName() == 1) {
            prepareSaveImage();
        } else {
            onFullScreenAdClosed();
        }

        savedImageUris = new HashMap<>();

        // For example, a screen height of 1920 gives 1908 and 1884 as the two values passed to
        // showAd, which is called only when scene ads are off and the ad frame exists.
        int topMargin = DensityUtils.getScreenHeight() - 12;
        if (!isCreated && adContainerFrame != null) {
            adSceneController.showAd(this, topMargin, topMargin - 24);
        }

        backInterstitialAd.attach((Activity) this);
        Analytics.onEvent(statisticPrefix + "Result", new String[]{"FunctionEntrance", fromSource});
        AppStateManager.getInstance().setEnabled(false);
        AdReporter.getInstance().reportPageEvent("page",
                new String[]{"page", "page_result", "function", statisticPrefix});
    }

    @Override
    public final void onAdLoaded(@NonNull List<FaceDetectResult> items) {
        if (items != null && !items.isEmpty()) {
            onError(FaceErrorConverter.toException(items.get(0)));
            return;
        }
        loadAndShowAd(true);
    }

    @Override
    public ViewGroup getAdContainerView() {
        // Returns null when the layout has no ad frame, so callers must handle a missing
        // container.
        if (adContainerFrame != null) {
            return adContainerFrame;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4008:
                if (pendingCallback != null) {
                    pendingCallback.execute();
                }
                ThreadPool.runOnNonUIThread(new Runnable() {
                    @Override
                    public void run() {
                        AdReporter.getInstance().refreshActive(false);
                    }
                });
                break;
        }
    }

    @OnClick(2131296358)
    public void onBackClick() {
        if (AdSceneController.shouldSkipAd()) {
            finishWithMainPage();
            return;
        }

        if (!backPressedFlag) {
            // The first child of the content view hosts the rate guide; if a guide is shown, this
            // press does nothing else.
            ViewGroup decorView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            backPressedFlag = RateGuideView.showIfNeeded(this, decorView, getCleanAction());
            if (backPressedFlag) {
                return;
            }
        } else {
            backPressedFlag = false;
            RateGuideView.hideGuide();
        }

        switch (resultTypeRaw) {
            case "CommonResultShow":
            case "FilterResultShow":
            case "HairstyleResultshow":
                // The dialog is offered only while fewer than two ads were watched, once per page,
                // and while the dialog's own shown count for this result type is at most 1.
                if (adCount < 2 && !retainDialogShown && ResultPageRetainFragment.getShownTimes(resultType) <= 1) {
                    retainDialogShown = true;
                    ResultPageRetainFragment.newInstance(getSupportFragmentManager(), getFunctionName(), resultType)
                            .setListener(new ResultPageRetainFragment.Listener() {
                                @Override
                                public void onContinue() {
                                    // keep the result page and show ad
                                    loadAndShowAdWithCallback(new DelayedRunnable(1) {
                                        @Override
                                        public void run() {
                                            // For example, when lockFunction is true and the
                                            // chances go from 0 to 3, the next new reason in
                                            // shouldWatchAd lowers them to 2 and logs instead of
                                            // asking for an ad.
                                            remainingAdChances += 3;
                                            onAdFinishedCallback();
                                        }
                                    });
                                }

                                @Override
                                public void onQuit() {
                                    finishWithMainPage();
                                }
                            });
                    // Returning keeps the page open until the user picks continue or quit.
                    return;
                }
                break;

        }
        finishWithMainPage();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    /**
     * Both chains are disposed and the scene ad released before super.onDestroy; photoRetakeDone
     * is reset unless this page launched a retake.
     */
    @Override
    public void onDestroy() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        if (adSceneController != null) {
            adSceneController.release();
        }
        super.onDestroy();

        if (!keepResultFlag) {
            photoRetakeDone = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adSceneController != null) {
            adSceneController.onPause();
        }
        // With the page hidden, loadAndShowAd stores its flag in pendingFullScreenClose instead of
        // opening a dialog.
        pageVisible = false;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4008:
                if (pendingCallback != null) {
                    pendingCallback.execute();
                }
                ThreadPool.runOnNonUIThread(new Runnable() {
                    @Override
                    public void run() {
                        AdReporter.getInstance().refreshActive(false);
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adSceneController != null) {
            adSceneController.onResume();
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(getString(2131689934), Toast.LENGTH_SHORT);
        }
        pageVisible = true;
        // Replays a result deferred by loadAndShowAd, then clears both the stored flag and adShown
        // so that the next result is shown directly.
        if (pendingFullScreenClose != null) {
            showResultPage(pendingFullScreenClose.booleanValue());
            pendingFullScreenClose = null;
            adShown = false;
        }
    }

    /**
     * Disposes of any earlier share chain first, so that only the latest request opens the dialog;
     * a null or recycled bitmap is mapped to null, and any error shows a toast.
     */
    public void shareResult() {
        if (actionsLocked) {
            return;
        }
        Analytics.onEvent(statisticPrefix + "Share", new String[]{"FunctionEntrance", fromSource});
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }

        shareDisposable = RxChainBuilder.create("").subscribeOn(SchedulerProvider.getInstance().mainThread())
                .map(new MapFunction<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String input) throws Exception {
                        Bitmap temp = createBitmapForShare();
                        if (temp != null && !temp.isRecycled()) {
                            return Bitmap.createBitmap(temp);
                        }
                        return null;
                    }
                })
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe((Consumer<Bitmap>) bitmap -> ShareDialog.showWithBitmap(this, bitmap, functionItem),
                        (Consumer<Throwable>) e -> ToastUtil.show(2131690070));
    }

    public void showHomeEntryHints() {
        // Hides the placeholder only if it is visible, so VdsAgent is told only about a real
        // change.
        if (this.adContainerPlaceholder != null && this.adContainerPlaceholder.getVisibility() == View.VISIBLE) {
            View view = adContainerPlaceholder;
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
        }
    }

    /**
     * Only type 1 logs the result-show event, with "firstin" when AppPrefs.consumeSpFirstKey
     * reports that key as first; the popup statistics are reported for every type.
     */
    public void onFullScreenAdClosed() {
        LogUtil.d("test", "====> onEnterFullScreenAdClose");
        if (getResultTypeName() == 1) {
            String eventName = resultTypeRaw;
            Analytics.onEvent(eventName, new String[]{"functionItem", functionItem, "ifFirst",
                    AppPrefs.consumeSpFirstKey(eventName) ? "firstin" : "UnFirstin", "pageEntrance", pageEntrance});
        }
        reportPopupStatistics();
    }

    /**
     * One-shot reports: each pref is cleared after reading, and the retain info must split on "&"
     * into exactly two parts, so "2&x" logs count 2 and item x, while a malformed value is dropped
     * but still cleared.
     */
    public final void reportPopupStatistics() {
        String mstyle = AppPrefs.getDialogStyle();
        if (!TextUtils.isEmpty(mstyle)) {
            if (TextUtils.equals(getActionType(), getResources().getString(2131689534))) {
                Analytics.onEvent("HomePageOldPopupResult", new String[]{"firstin", isFirstIn() ? "firstin" : "UnFirstin",
                        "success", "true", "dialogStyle", mstyle});
            } else if (TextUtils.equals(getActionType(), getString(2131690025))) {
                Analytics.onEvent("HomePageKidPopupResult", new String[]{"firstin", isFirstIn() ? "firstin" : "UnFirstin",
                        "success", "true", "dialogStyle", mstyle});
            }
            AppPrefs.setDialogStyle("");
        }
        String retinfo = AppPrefs.getAppRetainInfo();
        if (!TextUtils.isEmpty(retinfo)) {
            String[] retinfos = retinfo.split("&");
            if (retinfos != null && retinfos.length == 2) {
                Analytics.onEvent("APPExitRetentionPopupResult", new String[]{"PopupShowCount", retinfos[0],
                        "RetentionfunctionItem", retinfos[1], "success", "true"});
            }
            AppPrefs.setAppRetainInfo("");
        }
    }

    /**
     * Runs inside the save chain; the file is named from the action type and the current
     * milliseconds with ".jpg", and a null or recycled bitmap or a failed write yields null with
     * nothing recorded.
     */
    public final Uri saveBitmapToUri(Bitmap bitmap) {
        Uri uri = null;
        if (bitmap == null) {
            return null;
        }
        boolean isSuccess = false;
        String fileName = "default";
        File file = null;
        try {
            String dir = AppContext.getInstance().getImageDir();
            File dirFile = new File(dir);
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                dirFile.mkdirs();
            }
            fileName = getActionType() + System.currentTimeMillis();
            String filePath = AppContext.getInstance().getImageDir() + File.separator + fileName + ".jpg";
            file = new File(filePath);
            if (!bitmap.isRecycled()) {
                isSuccess = BitmapUtils.saveBitmapToFile(filePath, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isSuccess && file != null) {
            try {
                // From API 24 the Uri comes from FileProvider with the package name plus
                // ".fileprovider" as authority; older versions use a file Uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                // If insertImage throws, the exception is swallowed and the Uri assigned just
                // before is still kept and recorded below.
                MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, fileName, "");
            } catch (Exception e) {

            }
        }
        if (uri != null) {
            // This entry is what loadResultImage checks to decide whether the save succeeded or
            // has already been done.
            savedImageUris.put(getFunctionId(), uri);
            Log.e("test", "====> save: " + getFunctionId() + ", " + uri);
        }
        return uri;
    }

    /**
     * Animal prediction is tried only for ACTION_ANIMAL_PREDICT, and any exception while loading
     * or scanning falls back to face detection; results come back through the callback methods.
     */
    public void handleImagePath(String path) {
        if (TextUtils.equals(getCleanAction(), "ACTION_ANIMAL_PREDICT")) {
            try {
                animalPredictor = new AnimalPredictor();
                animalPredictor.init(this);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                animalPredictor.scan(bitmap);
            } catch (Exception e) {
                faceDetectPresenter.detectFace(path, getMaxRetry());
            }
        } else {
            faceDetectPresenter.detectFace(path, getMaxRetry());
        }
    }

    public void resultShowStat(String from) {
        // Incremented before logging, so the first call reports "1".
        resultShowCount++;
        Analytics.onEvent("ResultShow", new String[]{"functionItem", functionItem, "FunctionResultRequstEntrance",
                from, "ResultShowTime", String.valueOf(resultShowCount)});
    }

    /**
     * The completion task opens MainActivity only if this page is neither finishing nor destroyed,
     * but it always finishes the page.
     */
    public final void finishWithMainPage() {
        backInterstitialAd.setEnabled(false);
        DelayedRunnable task = new DelayedRunnable(1) {
            @Override
            public void run() {
                if (!BaseReportActivity.this.isFinishing() && !BaseReportActivity.this.isDestroyed()) {
                    MainActivity.launch(BaseReportActivity.this);
                }
                BaseReportActivity.this.finish();
            }
        };
        AdCache.Entry cachedAd = backInterstitialAd.getCachedAd();
        // On a first entry whose cached back ad exists but is not loaded, the page leaves at once;
        // otherwise, including when no ad is cached, the interstitial is shown with the task as
        // its completion.
        if (isFirstIn() && cachedAd != null && !cachedAd.isLoaded()) {
            task.execute();
        } else {
            backInterstitialAd.show(this, task);
        }
    }

    /**
     * With the permission held the callback runs now; otherwise it is parked for request code
     * 4008.
     */
    public void checkAndShowResult(DelayedRunnable callback) {
        if (checkStoragePermission()) {
            callback.execute();
        } else {
            pendingCallback = callback;
            PermissionHelper.request(this, 4008, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * True opens FaceDetectErrorDialog, whose retake always restarts capture; false opens
     * FaceErrorDialog, whose retake acts only for type 1, with scene ads on, or after an earlier
     * retake, and does nothing otherwise.
     */
    public final void showResultPage(boolean adcloseFlag) {
        View view = findViewById(2131297242);
        if (view != null) {
            setViewVisible(view, false);
        }
        if (adcloseFlag) {
            pendingResultTask = new DelayedRunnable(1) {
                @Override
                public void run() {
                    FaceDetectErrorDialog.show(BaseReportActivity.this, () -> {
                    }, () -> {
                        //重新拍照
                        TakePhotoActivity.startAction(BaseReportActivity.this, getCleanAction(), fromSource, false);
                        // Capture starts before this page finishes, and both flags are set so that
                        // onDestroy keeps photoRetakeDone true.
                        BaseReportActivity.this.finish();
                        photoRetakeDone = true;
                        keepResultFlag = true;
                    }, functionItem);
                }
            };
            pendingResultTask.execute();
            pendingResultTask = null;
        } else {
            FaceErrorDialog.show(this, 2131690001, 2131689598, 2131689679, () -> {
            }, () -> {
                // 重新拍照
                if (getResultTypeName() == 1 || AdSceneController.isEnabled() || photoRetakeDone) {
                    TakePhotoActivity.startAction(this, getCleanAction(), fromSource, false);
                    finish();
                    photoRetakeDone = true;
                    keepResultFlag = true;
                }
            });
        }
    }

    @Override
    public void onNoFaceDetected() {
        loadAndShowAd(false);
    }

    @Override
    public void onStatusChanged(boolean bw, int reason, int triggerId, int collectId) {
        // The dialog flag is true only for the three reasons matched by isFaceErrorMessage.
        loadAndShowAd(isFaceErrorMessage(reason));
    }

    @Override
    public void onError(@NonNull Exception e) {
        loadAndShowAd(true);
    }

    /**
     * The view changes only when its state differs, so VdsAgent is notified only of real changes;
     * hiding acts only on VISIBLE views and leaves INVISIBLE ones as they are.
     */
    public void setViewVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        if (visible && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        } else if (!visible && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
        }
    }

    public boolean shouldWatchAd(int reason) {
        // For example, with scene ads off, an ad present, lockFunction true, maxRetryCount 3,
        // reason 3, no retake and 0 chances, this is true; with lockFunction false the reason is
        // ignored.
        boolean y = !isCreated && fullScreenAd != null && (!lockFunction || reason >= 0 && reason >= maxRetryCount)
                && !photoRetakeDone && remainingAdChances <= 0;
        // A view is logged only for a new reason and only when no ad is required: "CheckOpen" with
        // scene ads on, "ResultPreview" for unlocked functions with no chances, and otherwise one
        // chance is spent and "ADWatched" is logged on the first view.
        if (reason != lastShowState && !y && !photoRetakeDone) {
            lastShowState = reason;
            if (isCreated) {
                resultShowStat("CheckOpen");
            } else if (!lockFunction && remainingAdChances <= 0) {
                resultShowStat("ResultPreview");
            } else {
                if (remainingAdChances > 0) {
                    --remainingAdChances;
                }
                if (resultShowCount == 0) {
                    resultShowStat("ADWatched");
                } else {
                    resultShowStat("ResultPreview");
                }
            }
        }
        return y;
    }

    /**
     * With an ad available and under the cap, it shows the ad and runs the fallback 500 ms later
     * whether or not the ad appeared; without one, the fallback runs at once, popup statistics are
     * reported, and the method returns false.
     */
    public boolean loadAndShowAdWithCallback(DelayedRunnable fallbackCallback) {
        showHomeEntryHints();
        if (fullScreenAd != null && adCount < getMaxAdWatchCount()) {
            Analytics.onEvent(statisticPrefix + "Watchad", new String[]{"FunctionEntrance", fromSource});
            // The close callback notifies the listener, reports popup statistics and runs any
            // pending result task.
            adShown = fullScreenAd.show(BaseReportActivity.this, new DelayedRunnable(1) {
                @Override
                public void run() {
                    if (adStateListener != null) {
                        adStateListener.onAdClosed();
                    }
                    reportPopupStatistics();
                    if (pendingResultTask != null) {
                        pendingResultTask.execute();
                        pendingResultTask = null;
                    }
                }
            });
            if (adShown) {
                adCount++;
            }
            if (fallbackCallback != null) {
                fallbackCallback.delay(500L);
                resultShowStat("ADWatched");
            }
            return adShown;
        }
        if (fallbackCallback != null) {
            fallbackCallback.execute();
            resultShowStat("ResultPreview");
        }
        reportPopupStatistics();
        LogUtil.d("test", "=====> loadAndShow2");
        return false;
    }

    /**
     * hideLoading runs first; when offline only a toast is shown and the result is neither shown
     * nor deferred.
     */
    public void loadAndShowAd(boolean adcloseReuslt) {
        hideLoading();
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(getString(2131689934), Toast.LENGTH_SHORT);
            return;
        }
        // 广告未展示且页面可见时直接展示，否则等页面恢复后展示
        if (!adShown && pageVisible) {
            showResultPage(adcloseReuslt);
            return;
        }
        // Replayed by the next onResume; if the page is visible but an ad is up, the result waits
        // for that resume.
        pendingFullScreenClose = adcloseReuslt;
    }

    @Override
    public void onAdFailed(@NonNull Exception e) {
        loadAndShowAd(true);
    }

    /**
     * The result-show event name, which is also the page's entrance tag ("CommonResultShow",
     * "FilterResultShow").
     */
    public String getResultShowEvent() {
        return getEntranceTag();
    }

    /**
     * Shows the current result once it may be seen (after the unlocking ad).
     */
    public void applyCurrentItem() {
    }

    /**
     * Used by both save and share; share maps null to null, and save then gets null from
     * saveBitmapToUri.
     */
    public abstract Bitmap createBitmapForShare();

    public abstract String getEntranceTag();

    /**
     * Key into savedImageUris, so it must stay the same for one result across saves.
     */
    public abstract String getFunctionId();

    public abstract String getFunctionName();

    public abstract String getResultItemName();

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdLoad(String s) {

    }

    public abstract String getActionType();

    public abstract String getShareEntrance();

    /**
     * Hook run once the retain-dialog ad flow has added its three chances.
     */
    public void onAdFinishedCallback() {

    }

    @Override
    public void onFaceScanned(BaseFaceScanBean bean) {

    }

    public void onCommonFace(CommonFaceBean bean) {

    }

    @Override
    public void onItemsLoaded(@NonNull List<FaceDetectResult> items) {

    }

    @Override
    public void onResultReady(boolean done, boolean detectFace) {

    }

    /**
     * Matches exactly three resource ids; the result becomes the dialog flag in onStatusChanged.
     */
    public final boolean isFaceErrorMessage(int reason) {
        return reason == 2131689662 || reason == 2131689663 || reason == 2131689664;
    }

    /**
     * Base value -1 selects neither the type-1 entry-ad path nor the type-2 full-screen ad.
     */
    public int getResultTypeName() {
        return -1;
    }

    /**
     * Makes save and share usable again.
     */
    public void resetEnabled() {
        actionsLocked = false;
    }

    /**
     * Cap compared with adCount in loadAndShowAdWithCallback.
     */
    public int getMaxAdWatchCount() {
        return 2;
    }

    /**
     * Drives getMaxRetry, the predictor choice, the detect presenter, the rate guide and the
     * retake screen.
     */
    public abstract String getCleanAction();
}
