/*
 * Runs a timed face-scan screen: it loads the chosen photo, shows it scaled in a scan animation
 * view, spins two rings and drives a percentage bar while a local detector looks for a face.
 * Detector results come back through onPresentersChanged into handleFaceDetectResult, which moves
 * mDetectState through 20 to 23 and either draws face points or shows an error dialog. When the
 * progress animator ends, onScanAnimationEnd sets 100% and openReport picks a report screen by
 * action and finishes this one. Resumed, destroyed, exit-dialog and animation-ended flags decide
 * whether that hand-off runs at once or later from onResume or the exit dialog's cancel button.
 */
package com.components;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.pelmero.relaxed.BitmapUtils;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.NetworkUtils;
import com.pelmero.relaxed.FaceBeanConverter;
import com.pelmero.relaxed.FunctionPresenter;
import com.pelmero.relaxed.bean.face.AgeCameraFaceBean;
import com.pelmero.relaxed.bean.face.AgeCameraResultBean;
import com.pelmero.relaxed.bean.face.BaseFaceScanBean;
import com.pelmero.relaxed.bean.face.BeautyContestFaceBean;
import com.pelmero.relaxed.bean.face.CommonFaceBean;
import com.pelmero.relaxed.bean.face.FaceDetectBean;
import com.pelmero.relaxed.bean.face.FaceDetectRectBean;
import com.pelmero.relaxed.bean.face.ScanInfo;
import com.pelmero.relaxed.mvp.view.dialog.FaceErrorDialog;
import com.pelmero.relaxed.AdReporter;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.ScanPresenter;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.FaceDetectHelper;
import com.pelmero.relaxed.LogUtil;
import com.pelmero.relaxed.FontManager;
import com.pelmero.relaxed.FaceInfo;
import com.pelmero.relaxed.AdLoadListener;
import com.pelmero.relaxed.FunctionPresenterFactory;
import com.pelmero.relaxed.ScanView;

import java.util.ArrayList;
import java.util.List;

public class ScanningActivity extends BaseMvpActivity
        implements ScanView, FaceScanAnimView.AnimationListener, FaceDetectHelper.Callback, AdLoadListener {

    public static final String TAG = ScanningActivity.class.getSimpleName();

    /**
     * Static, so it is shared by every instance; readIntentExtras sets it from "extra_index"
     * (default 0) and openReportPage passes it on as the report index.
     */
    public static int sIndex;

    @BindView(R.id.tv_scan_progress)
    public TextView mTvProgress;
    @BindView(R.id.cupmbar_horizontal)
    public ProgressBar mProgressbar;
    @BindView(R.id.btnUpdateDuplicate)
    public DotAnimationTextView mDotAnimationTextView;
    @BindView(R.id.ring_scan_loading_big)
    public View mRingOuter;
    @BindView(R.id.ring_scan_loading_immediately)
    public View mRingInner;

    @BindView(R.id.textview_status)
    public TextView mTvUserTxt;
    @BindView(R.id.filterSurface)
    public FaceScanAnimView mScanAnimView;
    /**
     * Created at most once by startRingAnimation, whose null check keeps a second start from
     * stacking another animator.
     */
    public ValueAnimator mRingAnimator;
    /**
     * Vertical offset in source-image pixels, handed to the scan view with common face points;
     * computed in checkStorageOk.
     */
    public int mYOffset;
    public Bitmap mNonCircleBitmap;

    public String mAction;
    public String mFrom;
    public int mProgress;
    /**
     * 2000 ms is kept for a fast scan; startProgressAnimation raises it to 5000 ms otherwise.
     */
    public int mProgressDuration = 2000;
    public int mFinalProgress = 100;
    public int mMaxProgress;
    // 检测状态：20 检测头像图，21 检测原图，22 检测失败，23 检测成功
    public int mDetectState;
    /**
     * Starts true so an animation end before the first onPause can navigate.
     */
    public boolean mResumed = true;
    public ValueAnimator mProgressAnimator;
    public Bitmap mImageBitmap;
    public String mNonCirclePath;

    public String mImagePath;
    public String mStatisticPrefix;

    public boolean mExitDialogShowing;
    public boolean mAnimationEnded;
    public ScanPresenter mScanPresenter;
    public BaseFaceScanBean mFaceScanBean;
    public FaceDetectHelper mFaceDetectHelper;
    public FunctionPresenter mFunctionPresenter;
    public CommonFaceBean mFaceBean;
    /**
     * When true, detectFace and onPresentersChanged do nothing, and openReport builds the animal
     * face bean from mFaceScanBean instead of mFaceBean.
     */
    public boolean mIsCommon;

    public int mDetectMode;
    public boolean mDestroyed;
    public FaceDetectRectBean mFaceRect;
    /**
     * Display width (dp_480) divided by the non-circle bitmap width; set in checkStorageOk.
     */
    public float mScaleRatio;
    public CommonFaceBean mOriginFaceBean;
    public Bitmap mOriginBitmap;

    /**
     * The beforePath argument becomes mImagePath and the key argument becomes mNonCirclePath, the
     * image that is scaled, shown and passed to the report.
     */
    public static void launch(Activity activity, String action, String beforePath, String key, String from, String prefix, boolean needShowBuy, int index) {
        Intent intent = new Intent(activity, ScanningActivity.class);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_OUTPUTPATH_YOU", beforePath);
        intent.putExtra("EXTRA_OUTPUTPATH_YOU_NON_CIRCLE", key);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", prefix);
        intent.putExtra("EXTRA_LOCK_FUN", needShowBuy);
        intent.putExtra("extra_index", index);
        activity.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_scanning;
    }

    @Override
    public void addPresenters(List<ComponentItem> list) {
        mScanPresenter = new ScanPresenter(this);
        list.add(mScanPresenter);
        // 本地人脸检测
        mFaceDetectHelper = new FaceDetectHelper(this);

        String action = getIntent().getStringExtra("EXTRA_ACTION");
        mAction = action;
        String code = null;
        // EXTRA_ACTION must be non-null, since a switch on a null String throws
        // NullPointerException; actions other than these two leave code null and add no function
        // presenter.
        switch (mAction) {
            case "ACTION_REJUVENATION_SHUTTER":
                code = "youngface";
                break;
            case "ACTION_ANIMAL_PREDICT":
                code = "AnimalPredict";
                break;
        }

        if (!TextUtils.isEmpty(code)) {
            // 根据功能码获取 服务
            mFunctionPresenter = FunctionPresenterFactory.getInstance().createPresenter(code);
            list.add(mFunctionPresenter);
        }
    }

    @Override
    public void initData() {
        ImmersionBar.with(this).statusBarView(R.id.progress_layout).init();
        // Extras are read first because checkStorageOk needs the image paths and action they set.
        readIntentExtras();

        mScanAnimView.setAnimationListener(this);
        FontManager.applyFont(mDotAnimationTextView);

        AdReporter.getInstance().reportPageEvent("page", new String[]{"page", "page_scanning", "function", mStatisticPrefix});

        // checkStorageOk shows its own error dialog on failure, so this only stops setup.
        if (!checkStorageOk()) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorDialog(false, R.string.network_check_fail, R.string.return_motinodes, R.string.check_network);
            return;
        }
        // The network is checked again inside, because the error dialog's cancel button also
        // retries through this method.
        checkPermissionAndStart();
        Analytics.onEvent(mStatisticPrefix + "Scanning", new String[]{"FunctionEntrance", mFrom});
    }


    @Override
    public void onPresentersChanged(@NonNull List<FaceInfo> presenters) {
        if (mIsCommon) return;


        // 处理人脸检测结果
        handleFaceDetectResult(presenters);
    }

    /**
     * Any list that is not exactly one face marks failure (22) before the state checks, so for
     * example two faces lead straight to the retake dialog. In state 20 the first face becomes
     * mFaceBean; with mDetectMode 1 a second detection of the original bitmap starts and this call
     * returns, waiting for the next callback to arrive in state 21.
     */
    public final void handleFaceDetectResult(List<FaceInfo> list) {
        if (list == null || list.size() != 1) {
            mDetectState = 22;
        }
        if (mDetectState == 20) {
            mFaceBean = FaceBeanConverter.toCommonFaceBean(list.get(0));
            if (mFaceBean == null) {
                mDetectState = 22;
            } else {
                if (mDetectMode == 1) {
                    detectFace(false);
                    return;
                }
                mDetectState = 23;
            }
        }
        if (mDetectState == 21) {
            mOriginFaceBean = FaceBeanConverter.toCommonFaceBean(list.get(0));
            if (mOriginFaceBean == null) {
                mDetectState = 22;
            } else {
                mDetectState = 23;
            }
        }
        int state = mDetectState;
        if (state == 22) {
            // No dialog is shown on an activity that is already finishing.
            if (isFinishing()) {
                return;
            }
            LogUtil.log(TAG, "deal detect face error.");
            showErrorDialog(true, R.string.error_img_damage, R.string.return_motinodes, R.string.check_network);
            return;
        }
        if (state == 23) {
            if (mFaceBean != null) {
                showDetectedFace();
            }
            if (mOriginFaceBean != null && mScanAnimView != null) {
                onOriginFaceDetected();
            }
        }
    }

    /**
     * The state is set before detect so the result callback knows which bitmap the faces belong
     * to: 20 for the avatar image, 21 for the original.
     */
    public final void detectFace(boolean useImageBitmap) {
        if (mIsCommon) {
            return;
        }
        if (useImageBitmap) {
            mDetectState = 20;
            mFaceDetectHelper.detect(mImageBitmap);
        } else {
            mDetectState = 21;
            mFaceDetectHelper.detect(mOriginBitmap);
        }
    }


    /**
     * Animal prediction decodes both files at full size, other actions through decodeScaledBitmap.
     * A null or recycled bitmap, or any exception while scaling, ends in the retake-photo error
     * dialog and a false return.
     */
    public final boolean checkStorageOk() {
        try {
            if (TextUtils.equals(mAction, "ACTION_ANIMAL_PREDICT")) {
                mImageBitmap = BitmapFactory.decodeFile(mImagePath);
                mNonCircleBitmap = BitmapFactory.decodeFile(mNonCirclePath);
            } else {
                mImageBitmap = BitmapUtils.decodeScaledBitmap(mImagePath);
                mNonCircleBitmap = BitmapUtils.decodeScaledBitmap(mNonCirclePath);
            }
            if (mImageBitmap == null || mImageBitmap.isRecycled()
                    || mNonCircleBitmap == null || mNonCircleBitmap.isRecycled()) {
                throw new Exception("get image error");
            }

            // Example: a 1000×1500 image with dp_480 at 960 px gives a ratio of 0.96 and a
            // 960×1440 scaled bitmap.
            mScaleRatio = getResources().getDimension(R.dimen.dp_480) / (mNonCircleBitmap.getWidth() * 1.0F);
            Bitmap bitmap = scaleBitmap(mNonCircleBitmap, mScaleRatio);
            // For that example (1440 − 960) / 2 = 240 scaled pixels, divided by 0.96 gives 250
            // source pixels; the halving is integer division before the float divide.
            mYOffset = (int) (((bitmap.getHeight() - bitmap.getWidth()) / 2) / mScaleRatio);
            mScanAnimView.setImageBitmap(bitmap);

            return true;
        } catch (Exception ex) {
            showErrorDialog(true, R.string.error_img_damage, R.string.return_motinodes, R.string.check_network);
        }
        return false;
    }

    @OnClick(R.id.img_back)
    public void onBackClick() {

        // This flag makes onScanAnimationEnd defer navigation while the user decides.
        mExitDialogShowing = true;

        // Confirm goes home, reports and finishes; cancel clears the flag and, if progress already
        // ended while the dialog was open, runs the deferred hand-off now.
        FaceErrorDialog.show(this, R.string.exit_scanning_util_detect, R.string.exit_comfrim, R.string.exit_cancel, () -> {
            mExitDialogShowing = false;

            MainActivity.launch(ScanningActivity.this);
            reportDialogStats();
            finish();
        }, () -> {
            mExitDialogShowing = false;

            if (mAnimationEnded) {
                // 进度动画已经结束
                onScanAnimationEnd();
            }

        });

        // Stats are reported when the dialog opens; reportDialogStats clears both preferences, so
        // the second call on confirm finds them empty and sends nothing again.
        reportDialogStats();
    }

    @Override
    public void onClose() {
        finish();
    }


    /**
     * Each stored preference is reported at most once and then reset to an empty string. The
     * retain info must split on "&" into exactly two parts to be sent, but it is cleared either
     * way.
     */
    public final void reportDialogStats() {
        String dialogStyle = AppPrefs.getDialogStyle();
        if (!TextUtils.isEmpty(dialogStyle)) {
            if (TextUtils.equals(mAction, "ACTION_REJUVENATION_SHUTTER")) {
                Analytics.onEvent("HomePageKidPopupResult", new String[]{"firstin",
                        AppPrefs.isNewOpen() ? "firstin" : "UnFirstin", "success", "false",
                        "dialogStyle", dialogStyle});
            }
            AppPrefs.setDialogStyle("");
        }

        String buyFrom = AppPrefs.getAppRetainInfo();
        if (!TextUtils.isEmpty(buyFrom)) {
            String[] buyFroms = buyFrom.split("&");
            if (buyFroms != null && buyFroms.length == 2) {
                Analytics.onEvent("APPExitRetentionPopupResult", new String[]{"PopupShowCount", buyFroms[0],
                        "RetentionfunctionItem", buyFroms[1], "success", "false"});
            }
            AppPrefs.setAppRetainInfo("");
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same exit confirmation as the on-screen back
        // button.
        onBackClick();
    }

    /**
     * Used at the normal end, when the progress animator has already finished, so unlike
     * cancelScanning it leaves that animator alone and stops the rings.
     */
    public final void stopAnimations() {
        if (mRingAnimator != null) {
            mRingAnimator.cancel();
        }

        if (mDotAnimationTextView != null) {
            mDotAnimationTextView.stopAnimation();
        }
        mScanAnimView.cancelScanAnimation();
    }

    /**
     * Used before an error dialog; cancelling the progress animator here sets its listener's
     * cancelled flag, so no report opens behind the dialog.
     */
    public final void cancelScanning() {
        if (mDotAnimationTextView != null) {
            mDotAnimationTextView.stopAnimation();
        }
        if (mScanAnimView != null) {
            mScanAnimView.cancelScanAnimation();
        }
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
    }


    @Override
    public void onDestroy() {
        // The flag is set before teardown so that late animator or detection callbacks return
        // early in onScanAnimationEnd and openReportPage.
        mDestroyed = true;
        super.onDestroy();
        if (mRingAnimator != null) {
            mRingAnimator.cancel();
        }
        if (mDotAnimationTextView != null) {
            mDotAnimationTextView.stopAnimation();
        }
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so that later getIntent reads, such as
        // EXTRA_LOCK_FUN in onScanAnimationEnd, see the new extras.
        setIntent(intent);
        readIntentExtras();
    }

    /**
     * mAnimationEnded is reset so an end recorded for the old intent does not open a report from
     * onResume for the new one. The lock flag read here is read again from the intent in
     * onScanAnimationEnd.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        mAction = intent.getStringExtra("EXTRA_ACTION");
        mFrom = intent.getStringExtra("EXTRA_FROM");
        intent.getBooleanExtra("EXTRA_LOCK_FUN", false);
        mStatisticPrefix = intent.getStringExtra("EXTRA_STATISTIC_PREFIX");
        mImagePath = intent.getStringExtra("EXTRA_OUTPUTPATH_YOU");
        mNonCirclePath = intent.getStringExtra("EXTRA_OUTPUTPATH_YOU_NON_CIRCLE");
        sIndex = intent.getIntExtra("extra_index", 0);

        mAnimationEnded = false;

        mScanPresenter.setAction(mAction);
    }

    /**
     * Pausing the animator keeps progress from finishing in the background; mResumed false makes
     * onScanAnimationEnd defer.
     */
    @Override
    public void onPause() {
        mResumed = false;
        if (mProgressAnimator != null) {
            mProgressAnimator.pause();
        }

        super.onPause();
    }

    /**
     * The resumed animator continues from where onPause stopped it, and an end that arrived while
     * paused is handled here.
     */
    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        if (mProgressAnimator != null) {
            mProgressAnimator.resume();
        }
        if (mAnimationEnded) {
            onScanAnimationEnd();
        }

    }

    /**
     * Only animal prediction draws the locally detected face; other actions ignore it.
     */
    public final void showDetectedFace() {

        switch (mAction) {
            case "ACTION_ANIMAL_PREDICT":
                showFaceScan(mFaceBean, mScanAnimView);
                break;
        }
    }

    public final void checkPermissionAndStart() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorDialog(false, R.string.network_check_fail, R.string.return_motinodes, R.string.check_network);
            return;
        }

        startScanning();
    }

    /**
     * Detection starts last, after the animations, on the avatar bitmap (state 20).
     */
    public final void startScanning() {
        mDotAnimationTextView.startAnimation();
        // 启动扫描动画
        mScanAnimView.startScanAnimation();

        // 启动外圈旋转动画
        startRingAnimation();

        // 启动进度条动画
        startProgressAnimation();

        // 本地检测头像图
        detectFace(true);
    }

    /**
     * Animates 0 to 360 degrees each second, repeating without end; the outer ring turns with the
     * angle and the inner ring against it.
     */
    public final void startRingAnimation() {
        if (mRingOuter != null && mRingInner != null && mRingAnimator == null) {
            mRingAnimator = ValueAnimator.ofFloat(360f);
            mRingAnimator.setDuration(1000);
            mRingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mRingAnimator.setRepeatMode(ValueAnimator.RESTART);
            mRingAnimator.addUpdateListener(animation -> {
                float angle = (float) animation.getAnimatedValue();
                mRingOuter.setRotation(angle);
                mRingInner.setRotation(-angle);
            });
            mRingAnimator.start();
        }
    }

    /**
     * Scales both axes by the same ratio with filtering, so the aspect ratio is kept.
     */
    public final Bitmap scaleBitmap(Bitmap originBitmap, float scaleRatio) {
        Matrix matrix = new Matrix();
        matrix.setScale(scaleRatio, scaleRatio);
        return Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
    }

    /**
     * The animator is built once and restarted on later calls; it runs from 0 to 99 over
     * mProgressDuration and writes the value to the text and bar.
     */
    public final void startProgressAnimation() {
        if (mProgressAnimator == null) {
            if (!mScanPresenter.isFastScan()) {
                mProgressDuration = 5000;
            }
            // The timed animator stops at 99 so that only onScanAnimationEnd sets the final 100
            // before the report opens.
            mMaxProgress = 99;
            mProgressAnimator = ValueAnimator.ofInt(mMaxProgress);
            mProgressAnimator.setDuration(mProgressDuration);
            mProgressAnimator.addUpdateListener(animation -> {
                // The value is copied into mProgress only while the animator runs.
                if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
                    mProgress = (int) animation.getAnimatedValue();
                }
                if (mTvProgress != null) {
                    mTvProgress.setText(mProgress + "%");
                    mProgressbar.setProgress(mProgress);
                }
            });
            mProgressAnimator.addListener(new Animator.AnimatorListener() {
                // cancel() also ends the animator: a cancelled run opens no report
                boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    // Reset on each start so a run after an earlier cancel can still open the
                    // report.
                    cancelled = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (cancelled) {
                        return;
                    }
                    mAnimationEnded = true;
                    onScanAnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        mProgressAnimator.start();
    }


    @Override
    public void onAdLoad(String data) {
    }


    @Override
    public void onFaceScanResult(BaseFaceScanBean bean) {
        mFaceScanBean = bean;
        showFaceScan(mFaceScanBean, mScanAnimView);
    }

    /**
     * Scanning is stopped first. Confirm launches the main screen without finishing this one;
     * cancel either opens the photo screen and finishes, or retries the network check and scan.
     */
    @Override
    public void showErrorDialog(boolean retakePhoto, int messageRes, int confirmRes, int cancelRes) {
        cancelScanning();
        FaceErrorDialog.show(this, messageRes, confirmRes, cancelRes, () -> MainActivity.launch(this), () -> {
            if (retakePhoto) {
                TakePhotoActivity.startAction(this, mAction, mFrom, false);
                finish();
            } else {
                checkPermissionAndStart();
            }
        });
    }

    /**
     * Common face beans use mScaleRatio plus the y offset; the other bean types use getScaleRatio,
     * which also divides by the presenter's image scale.
     */
    public final void showFaceScan(BaseFaceScanBean bean, FaceScanAnimView view) {
        if (bean instanceof FaceDetectBean) {
            FaceDetectBean detectBean = (FaceDetectBean) bean;
            view.setScaleRatio(getScaleRatio());
            view.setFacePoints(detectBean);
        } else if (bean instanceof AgeCameraFaceBean) {
            AgeCameraFaceBean ageCameraFaceBean = (AgeCameraFaceBean) bean;
            view.setScaleRatio(getScaleRatio());
            view.setAgeCameraFacePoints(ageCameraFaceBean);
        } else if (bean instanceof CommonFaceBean) {
            CommonFaceBean commonFaceBean = (CommonFaceBean) bean;
            view.setScaleRatio(mScaleRatio);
            view.setmYOffsetDis(mYOffset);
            view.setCommonFacePoints(commonFaceBean);
        } else if (bean instanceof BeautyContestFaceBean) {
            BeautyContestFaceBean contestFaceBean = (BeautyContestFaceBean) bean;
            view.setScaleRatio(getScaleRatio());
            view.setFaceContourPoints(contestFaceBean.getFaceContour());
        }
    }

    @Override
    public void onScanAnimationStart() {
    }

    /**
     * Once the scan view reports progress, the timed animator is cancelled and the rest of the bar
     * follows the view's fraction from mProgress to 100. Example: mProgress 60 and fraction 0.5
     * give (100 − 60) × 0.5 + 60 = 80.
     */
    @Override
    public void onAnimationProgress(float fraction) {
        Log.v("tests", "fraction:" + fraction);
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
        }
        int progress = (int) ((mFinalProgress - mProgress) * fraction) + mProgress;
        mTvProgress.setText(progress + "%");
        mProgressbar.setProgress(progress);
    }


    @Override
    public void onScanAnimationEnd() {
        // A destroyed or paused activity does not navigate. A call made while paused still sets
        // mAnimationEnded, so onResume can open the report later.
        if (mDestroyed) return;
        mAnimationEnded = true;
        if (!mResumed) return;
        if (mExitDialogShowing) return;


        // Read from the current intent, which onNewIntent may have replaced.
        boolean showBuyDialog = getIntent().getBooleanExtra("EXTRA_LOCK_FUN", false);
        mProgress = mFinalProgress;
        mTvProgress.setText(mFinalProgress + "%");
        mProgressbar.setProgress(mProgress);

        stopAnimations();

        openReportPage(showBuyDialog);
    }


    /**
     * The destroyed check also covers calls that do not pass through onScanAnimationEnd.
     */
    public final void openReportPage(boolean needShowBuy) {
        if (mDestroyed) return;
        openReport(this, mAction, needShowBuy, mFaceScanBean, mNonCirclePath, mIsCommon, mFaceBean, mFrom, mStatisticPrefix, mFaceRect, mScanAnimView, sIndex);
    }

    /**
     * Static, so it uses only its arguments and the given activity. Rejuvenation sends the path
     * with an empty image key and a type-9 age result when a scan bean exists; animal prediction
     * sends the local face bean at scale 1.0, or in common mode a bean built from the scan's
     * contour and image scale.
     */
    public static void openReport(Activity activity, String action, boolean needShowBuy,
                                  BaseFaceScanBean faceScanBean, String baitianOutPutPath,
                                  boolean isCommon, CommonFaceBean commonFaceBean,
                                  String from, String prefix, FaceDetectRectBean rectBean,
                                  FaceScanAnimView scanAnimView, int index) {
        switch (action) {
            case "ACTION_REJUVENATION_SHUTTER":
                List<String> beforeList = new ArrayList<>();
                beforeList.add(baitianOutPutPath);
                ScanInfo ans = new ScanInfo(beforeList);
                ans.setImgKey("");
                AgeCameraResultBean ageCameraResultBean = null;
                if (faceScanBean != null) {
                    // faceScanBean must be an AgeCameraFaceBean here, or the cast throws
                    // ClassCastException.
                    ageCameraResultBean = FaceBeanConverter.toAgeCameraResult((AgeCameraFaceBean) faceScanBean, null);
                    ageCameraResultBean.setType(9);
                }
                RejuvenationReportActivity.start(activity, ageCameraResultBean, ans, from, prefix, needShowBuy);
                break;
            case "ACTION_EMOTION":
                EmotionEditActivity.launch(activity, baitianOutPutPath, index, from, needShowBuy);
                break;

            case "ACTION_ANIMAL_PREDICT":
                if (!isCommon) {
                    List<String> beforeL = new ArrayList<>();
                    beforeL.add(baitianOutPutPath);
                    ScanInfo scanInfo = new ScanInfo(beforeL);
                    if (commonFaceBean != null) {
                        scanInfo.setImgKey(commonFaceBean.getKey());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(baitianOutPutPath, options);
                    }
                    AnimalPredictReportActivity.launch(activity, commonFaceBean, scanInfo, 1.0f, from, prefix, needShowBuy);
                } else {
                    List<String> beforeL = new ArrayList<>();
                    beforeL.add(baitianOutPutPath);
                    ScanInfo scanInfo = new ScanInfo(beforeL);
                    CommonFaceBean faceBean = null;
                    float imgScale = 1f;
                    if (faceScanBean != null) {
                        AgeCameraFaceBean ms = (AgeCameraFaceBean) faceScanBean;
                        imgScale = ms.getImgScale();
                        scanInfo.setImgKey(ms.getKey());
                        faceBean = FaceBeanConverter.fromFaceContour(ms.getFaceContour(), ms.getRoll_angle(), ms.getImgScale(), ms.getImgScale());
                    }
                    AnimalPredictReportActivity.launch(activity, faceBean, scanInfo, imgScale, from, prefix, needShowBuy);

                }


                break;
        }
        // The activity finishes for every action, including ones no case matches.
        activity.finish();
    }

    /**
     * Example: mScaleRatio 0.96 and an image scale of 2 give 0.48; an image scale of 0 gives float
     * infinity.
     */
    public final float getScaleRatio() {
        return mScaleRatio / mScanPresenter.getImageScale();
    }

    @Override
    public void onDetectStart() {
    }

    @Override
    public void onDetectFailed(@NonNull Exception e) {
    }

    public final void onOriginFaceDetected() {
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
    }

    @Override
    public void onFaceListUpdated(@NonNull List<FaceInfo> list) {
    }
}
