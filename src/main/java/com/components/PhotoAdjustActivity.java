/*
 * Screen that shows one photo under a fixed face-mask overlay, lets the user pan, zoom and rotate
 * it, then crops the framed area and hands the result to the next feature screen. Launch extras
 * are read into fields in initData, and the image is either loaded straight from imagePath or
 * first copied from a content Uri on a worker thread. The done button either saves the photo to
 * the gallery (take-photo action) or runs clipAndSave. clipAndSave crops through
 * captureAdjustedBitmap and cropRect, writes a square and a circle-masked file, then openNextPage
 * routes by action. The layout sizes computed in applyLayoutSizes feed both the overlay views and
 * the crop geometry, so they must be set before any crop runs.
 */
package com.components;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.zentetec.common.utils.thread.ThreadPool;
import com.pelmero.relaxed.ModelRepository;
import com.pelmero.relaxed.ItemViewHolder;
import com.pelmero.relaxed.MapFunction;
import com.pelmero.relaxed.BitmapUtils;
import com.pelmero.relaxed.ActivityGate;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.RxChainBuilder;
import com.pelmero.relaxed.BaseRecyclerAdapter;
import com.pelmero.relaxed.ImageLoader;
import com.pelmero.relaxed.TipAnimatorListener;
import com.pelmero.relaxed.FloatingModule;
import com.pelmero.relaxed.EmitterSource;
import com.pelmero.relaxed.ImageTarget;
import com.pelmero.relaxed.LoadListener;
import com.pelmero.relaxed.UnlockAdHelper;
import com.pelmero.relaxed.PagePV;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.bean.ModelBean;
import com.pelmero.relaxed.mvp.view.dialog.UnlockFunTextDialog;
import com.pelmero.relaxed.mvp.view.fragment.TakePhotoRetainDialogFragment;
import com.pelmero.relaxed.UnlockCallback;
import com.pelmero.relaxed.AdReporter;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.PrefsHelper;
import com.pelmero.relaxed.BitmapEncoder;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.ToastUtil;
import com.pelmero.relaxed.PermissionHelper;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.FunctionItem;
import com.pelmero.relaxed.FileUtils;
import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.RxSchedulers;
import com.pelmero.relaxed.AdLoadListener;
import com.pelmero.relaxed.CancellableTask;
import com.pelmero.relaxed.TipAnimationUpdateListener;
import com.pelmero.relaxed.ResultConsumer;
import com.pelmero.relaxed.ResultEmitter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;

public class PhotoAdjustActivity extends BaseMvpActivity implements AdLoadListener {

    /**
     * Padding in pixels added around cropRect on every side when the square crop is cut, so the
     * saved images keep a small margin beyond the mask. It is computed once when the class loads.
     * For example, if 5 dp maps to 15 px, a 810-wide crop becomes 840 wide.
     */
    public static int cropPadding = DensityUtils.dpToPx(AppContext.getContext(), 5.0F);
    /**
     * 标记是否是点击拍摄、相册进的流程，如果是该流程可以显示更多的功能项，否则不可以
     */
    public boolean fromCameraFlag;
    /**
     * Current feature action string; it selects the title, the done behaviour, the crop path and
     * the next screen, and it changes when the user picks another item in the function list.
     */
    public String action;
    /**
     * 图片来源
     */
    public String fromSource;
    /**
     * Path of the circle-masked crop written by clipAndSave; saveStatistics overwrites it with the
     * emitted path, which is imagePath itself when a detected model skips cropping.
     */
    public String clipPath;
    /**
     * Path of the square crop without the circle mask, kept the same way as clipPath.
     */
    public String noCirclePath;
    /**
     * Prefix for analytics event names; in the camera flow openNextPage replaces it with the
     * function item name of the final action.
     */
    public String statisticPrefix;
    public CircularProgressDrawable loadingDrawable;
    /**
     * Mask height derived from faceMaskWidth at a 0.8 width-to-height ratio in applyLayoutSizes.
     */
    public int faceMaskHeight;
    public int faceMaskWidth;
    /**
     * 1.4 on wide screens (width/height above 0.7), otherwise 1.0; cropHeight is screen height
     * divided by it.
     */
    public float scaleRatio;
    /**
     * Height of the area above the mask; computeCropRect uses half of it as the crop top.
     */
    public int topPanelHeight;
    /**
     * Height of the bitmap that captureAdjustedBitmap renders into, so it must stay at least
     * cropRect.bottom plus cropPadding for the crop to fit.
     */
    public int cropHeight;
    public int viewWidth;
    /**
     * Screen-space rectangle under the face mask, in the same coordinates as the bitmap from
     * captureAdjustedBitmap; clipAndSave fails if it is still null.
     */
    public Rect cropRect;
    /**
     * Rotation in degrees added by the rotate button, kept in the range 0 to 270 in steps of 90;
     * clipAndSave applies it only to full-image actions.
     */
    public int cameraFlag;
    /**
     * Time of the last accepted rotate click, used to ignore clicks within 500 ms of it.
     */
    public long lastRotateTime;
    /**
     * Gallery save state for the take-photo action: 0 means not saved or failed, 1 means a save is
     * running, 2 means saved. Only state 0 starts a save, so repeated clicks during a save do
     * nothing.
     */
    public int permissionState;
    /**
     * Subscription of the gallery save, disposed in onDestroy.
     */
    public CancellableTask unlockTask;
    public int actionIndex;
    /**
     * Result of unlockAdPresenter.show from the locked-function dialog.
     */
    public boolean pendingUnlock;
    /**
     * Read from EXTRA_DISABLE_RETAIN_DIALOG; start never sets that extra, so it is false for
     * launches made through start.
     */
    public boolean retainDialogDisabled;
    /**
     * Subscription of the running crop job, disposed in onDestroy so its callbacks do not reach a
     * destroyed screen.
     */
    public CancellableTask pendingSubscription;
    /**
     * Set after the first zoom operation so AdjustZoom is logged only once; onResume clears it.
     */
    public boolean actionLocked;
    /**
     * Soft reference to a downsampled copy of the image for cropping; the system may clear it
     * under memory pressure, so captureAdjustedBitmap reloads it when it is empty or recycled.
     */
    public SoftReference<Bitmap> cachedBitmap;
    @BindView(R.id.layout_adjust_top)
    public RelativeLayout mLayoutAdjustTop;
    @BindView(R.id.layout_adjust_btn_panel)
    public RelativeLayout mLayoutAdjustBtnPanel;
    @BindView(R.id.btn_rotate)
    public ImageView mBtnRotate;
    @BindView(R.id.btn_back)
    public ImageView mBtnBack;
    @BindView(R.id.iv_loading)
    public ImageView mLoadingView;
    @BindView(R.id.btn_done)
    public ImageView mBtnDone;
    @BindView(R.id.layout_mask)
    public FrameLayout mLayoutMask;
    @BindView(R.id.iv_adjust)
    public TransformableImageView mAdjustView;
    @BindView(R.id.dashed_cross)
    public ImageView mDashedCross;
    @BindView(R.id.layout_adjust)
    public RelativeLayout mLayoutAdjust;
    @BindView(R.id.layout_adjust_left)
    public RelativeLayout mLayoutAdjustLeft;
    @BindView(R.id.layout_adjust_right)
    public RelativeLayout mLayoutAdjustRight;
    @BindView(R.id.layout_adjust_bottom)
    public RelativeLayout mLayoutAdjustBottom;
    @BindView(R.id.face_mask)
    public ImageView mFaceMaskView;
    @BindView(R.id.layout_fun_list)
    public RecyclerView mRvFunList;
    @BindView(R.id.tv_user_txt)
    public TextView mTvUserTxt;
    @BindView(R.id.tip_view)
    public View mTipView;
    /**
     * Created in addPresenters; openNextPage calls it to set feature flags.
     */
    public FloatingModule floatingModule;
    public UnlockAdHelper unlockAdPresenter;
    /**
     * False until the first onResume; later resumes use it to tell mAdjustView it is back on top.
     */
    public boolean firstResume;
    public String imagePath;
    /**
     * Model found in ModelRepository for imagePath; when present, the function list has another
     * item set, no tip is shown, and clipAndSave passes the original image on without cropping.
     */
    public ModelBean detectedModel;
    /**
     * Passed through unchanged to TakePhotoActivity, MattingActivity and ScanningActivity.
     */
    public boolean lockFunFlag;

    /**
     * Packs the arguments into the extras that readIntentExtras reads back. Nothing is launched
     * when imagePath is null or empty.
     */
    public static void start(Activity activity, String imagePath, String action, String from, boolean isBackCamera,
            boolean fromCamera, String statisticPrefix, boolean lockFun, int index) {
        if (imagePath != null && !imagePath.equals("")) {
            Intent intent = new Intent(activity, PhotoAdjustActivity.class);
            intent.putExtra("EXTRA_IMG_PATH", imagePath);
            intent.putExtra("EXTRA_ACTION", action);
            intent.putExtra("EXTRA_IS_BACK_CAMERA", isBackCamera);
            intent.putExtra("EXTRA_FROM", from);
            intent.putExtra("EXTRA_FROM_CAMERA", fromCamera);
            intent.putExtra("EXTRA_STATISTIC_PREFIX", statisticPrefix);
            intent.putExtra("EXTRA_LOCK_FUN", lockFun);
            intent.putExtra("extra_index", index);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onAdLoad(String adKey) {

    }

    /**
     * Decides the bitmap config in captureAdjustedBitmap and the ifFirst value of AdjustShow; as
     * written it returns false, so ARGB_4444 and "UnFirstin" apply.
     */
    public boolean isFromCameraFlow() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_adjust;
    }

    /**
     * Loads imagePath into the adjustable view through the image loader, whose listener returns
     * false in both callbacks so the loader's default handling applies. Touch is enabled only
     * outside the camera flow, where updateBottomPanel keeps it off until a croppable item is
     * chosen. The isFinishing check stops a load posted from the worker thread from reaching a
     * closing screen.
     */
    public final void loadAdjustImage() {
        if (isFinishing()) {
            return;
        }
        ImageLoader.with(this)
                .load(imagePath)
                .listener(new LoadListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(mAdjustView);
        // In the camera flow touch stays as updateBottomPanel set it.
        if (!fromCameraFlag) {
            mAdjustView.setCanTouch(true);
        }
        setLoadingVisible(false);
    }

    /**
     * 处理图片来源，如果是相册图片不在应用内，需要拷贝到应用内再处理
     */
    public final void prepareSourceImage() {
        // When the screen was opened with a data Uri and no image path, the image is decoded from
        // the content resolver off the UI thread. It is turned upright by its EXIF angle, written
        // as a timestamped JPEG in the cache directory, and that path becomes imagePath. After
        // that the image is loaded on the UI thread. If decoding gives no bitmap, imagePath stays
        // as it was. On IOException the trace is printed and no load happens.
        Uri uri = getIntent().getData();
        String path = BitmapEncoder.getRealPath(this, uri);
        if (uri != null && TextUtils.isEmpty(imagePath)) {
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media
                                .getBitmap(getContentResolver(), getIntent().getData());
                        if (bitmap != null && !bitmap.isRecycled()) {
                            if (!TextUtils.isEmpty(path)) {
                                // The EXIF angle is read from the resolved file path, so images
                                // whose Uri has no real path are saved without this correction.
                                int angle = BitmapEncoder.readExifRotation(path);
                                if (angle != 0) {
                                    bitmap = BitmapUtils.rotateBitmap(bitmap, (float) angle);

                                }
                            }
                            String localPath = FileUtils.CACHE_DIR
                                    + File.separator + System.currentTimeMillis() + ".jpg";
                            BitmapUtils.saveBitmapToFile(localPath, bitmap);
                            imagePath = localPath;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadAdjustImage();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            // No Uri, or a path already given: load imagePath directly.
            loadAdjustImage();
        }
    }

    @Override
    public void initData() {
        // Extras must be read first because setTitleText, applyLayoutSizes and updateBottomPanel
        // all depend on action and fromCameraFlag.
        readIntentExtras();
        loadingDrawable = new CircularProgressDrawable(this);
        loadingDrawable.setStrokeWidth(DensityUtils.dpToPx(AppContext.getContext(), 2f));
        loadingDrawable.setColorSchemeColors(getResources().getColor(R.color.white));
        mLoadingView.setImageDrawable(loadingDrawable);
        // Touch stays off while loading; loadAdjustImage or updateBottomPanel turns it back on
        // where allowed.
        mAdjustView.setCanRotateByFinger(false);
        mAdjustView.setCanTouch(false);
        setLoadingVisible(true);
        setTitleText();
        // Sizes and cropRect are computed before the image loads and before updateBottomPanel sets
        // visibility.
        applyLayoutSizes();
        prepareSourceImage();
        updateBottomPanel();
        // Logged once per resume; onResume resets actionLocked.
        mAdjustView.setOpListener(() -> {
            if (!actionLocked) {
                actionLocked = true;
                Analytics.onEvent(
                        "AdjustZoom",
                        new String[]{
                                "functionItem", TakePhotoActivity.getFunctionItemName(action),
                                "pageEntrance", fromSource
                        });
            }
        });
        // Analytics arrays alternate key and value, here FunctionEntrance mapped to the source.
        Analytics.onEvent(
                statisticPrefix + "Adjust",
                new String[]{
                        "FunctionEntrance", fromSource
                });
        AdReporter.getInstance().reportPageEvent("page"
                , new String[]{
                        "page", "page_adjust",
                        "function", statisticPrefix
                });
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("EXTRA_IMG_PATH");
        action = intent.getStringExtra("EXTRA_ACTION");
        fromSource = intent.getStringExtra("EXTRA_FROM");
        statisticPrefix = intent.getStringExtra("EXTRA_STATISTIC_PREFIX");
        lockFunFlag = intent.getBooleanExtra("EXTRA_LOCK_FUN", false);
        fromCameraFlag = intent.getBooleanExtra("EXTRA_FROM_CAMERA", false);
        retainDialogDisabled = intent.getBooleanExtra("EXTRA_DISABLE_RETAIN_DIALOG", false);
        // The model lookup is keyed by the path from the intent, before prepareSourceImage may
        // replace it with a cached copy.
        detectedModel = ModelRepository.getInstance().findModel(imagePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4008 is the request code used when asking for storage permission in the done branch;
        // once granted, the save is retried as if done were clicked again.
        if (requestCode == 4008 && !PermissionHelper.lacksPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            onViewClick(mBtnDone);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same handler as the back button, so the retain dialog and close
        // analytics apply to both.
        onViewClick(mBtnBack);
    }

    @Override
    public void onDestroy() {
        // Both running jobs are disposed before the screen is torn down so their callbacks do not
        // touch released views.
        if (pendingSubscription != null) {
            pendingSubscription.dispose();
        }

        if (unlockTask != null) {
            unlockTask.dispose();
        }
        super.onDestroy();
        // The cached bitmap is recycled only if the soft reference still holds it and it is not
        // already recycled.
        if (cachedBitmap != null) {
            if (cachedBitmap.get() != null && !cachedBitmap.get().isRecycled()) {
                cachedBitmap.get().recycle();
            }
            cachedBitmap = null;
        }
        setLoadingVisible(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting this lets the next zoom on this visit log AdjustZoom again.
        actionLocked = false;
        // On any resume after the first, the view is told it is back at the top of the stack; the
        // first resume only marks the flag.
        if (firstResume) {
            mAdjustView.setBackToStackTop(true);
        } else {
            firstResume = true;
        }
        System.currentTimeMillis();

    }

    @OnClick({R.id.btn_back, R.id.btn_rotate, R.id.btn_done})
    public void onViewClick(View view) {
        // Back: the retain dialog appears while it has been shown fewer than 2 times (per
        // AppPrefs) and is not disabled. Quitting, or skipping the dialog, reopens
        // TakePhotoActivity with the same settings and finishes this screen. In the analytics,
        // consumeSpFirstKey returning true reports "firstin", otherwise "UnFirstin".
        switch (view.getId()) {
            case R.id.btn_back:
                if (!retainDialogDisabled && AppPrefs.getAdjustRetainTimes() < 2) {
                    TakePhotoRetainDialogFragment.show(getSupportFragmentManager(), 2,
                            action, fromSource)
                            .setListener(new TakePhotoRetainDialogFragment.TakePhotoRetainListener() {
                                @Override
                                public void onQuit() {
                                    TakePhotoActivity.start(PhotoAdjustActivity
                                                    .this,
                                            action, fromCameraFlag, fromSource, retainDialogDisabled,
                                            statisticPrefix, lockFunFlag);
                                    finish();
                                }

                                @Override
                                public void onContinue() {

                                }
                            });
                } else {
                    TakePhotoActivity.start(
                            PhotoAdjustActivity.this, action, fromCameraFlag, fromSource, retainDialogDisabled,
                            statisticPrefix, lockFunFlag);
                    finish();
                }
                // The close event is logged at once, even while the retain dialog is still open.
                if (fromCameraFlag) {
                    if (!TextUtils.equals(action, "ACTION_TAKE_PHOTO")) {
                        Analytics.onEvent("ChooseModeClose", new String[]{"ifFirst"
                                , !AppPrefs.consumeSpFirstKey("ChooseModeClose") ? "UnFirstin" : "firstin", "functionItem"
                                , TakePhotoActivity.getFunctionItemName(action)
                                , "pageEntrance", fromSource});
                    }
                } else {
                    Analytics.onEvent("AdjustClose", new String[]{"ifFirst"
                            , !AppPrefs.consumeSpFirstKey("AdjustClose") ? "UnFirstin" : "firstin", "functionItem"
                            , TakePhotoActivity.getFunctionItemName(action)
                            , "pageEntrance", fromSource});
                }
                break;
            // Rotate adds 90 degrees, wrapping at 360: for example 270 + 90 = 360, and 360 % 360 =
            // 0. The view animates the same turn. A click within 500 ms of the last accepted one
            // changes nothing but is still logged.
            case R.id.btn_rotate:
                long now = System.currentTimeMillis();
                if (now - lastRotateTime >= 500) {
                    cameraFlag += 90;
                    cameraFlag = cameraFlag % 360;
                    mAdjustView.rotateAndAnimate(90f, false);
                    lastRotateTime = now;
                }
                Analytics.onEvent("AdjustRotate", new String[]{"functionItem",
                        TakePhotoActivity.getFunctionItemName(action), "pageEntrance", fromSource});
                break;
            case R.id.btn_done:
                // The take-photo action saves the original file to the gallery instead of
                // cropping. With storage permission it copies imagePath to a timestamped JPEG in
                // the app image directory and inserts it into MediaStore. Success sets state 2,
                // failure resets it to 0. Without permission, the permission is requested with
                // code 4008 and onActivityResult retries. The break inside this if keeps the crop
                // path below from running.
                if (TextUtils.equals(action, "ACTION_TAKE_PHOTO")) {
                    if (permissionState == 0) {
                        if (!PermissionHelper
                                .lacksPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            permissionState = 1;
                            unlockTask = RxChainBuilder.just(imagePath).compose(RxSchedulers.getInstance().ioToMain())
                                    .map(new MapFunction<String, Boolean>() {
                                        @Override
                                        public Boolean apply(String path) throws Exception {
                                            File srcFile = new File(imagePath);
                                            String filePath = AppContext.getInstance().getImageDir()
                                                    + File.separator + System.currentTimeMillis() + ".jpg";
                                            FileUtils.copyFile(srcFile, new File(filePath));
                                            MediaStore.Images.Media
                                                    .insertImage(getContentResolver(), filePath, filePath, "");
                                            return false;

                                        }
                                    }).subscribe((ResultConsumer<Boolean>) aBoolean -> {
                                        permissionState = 2;
                                        ToastUtil.show(R.string.photo_saveed);
                                    }, (ResultConsumer<Throwable>) throwable -> {
                                        permissionState = 0;
                                        ToastUtil.show(R.string.saveed_failed);
                                    });

                        } else {
                            PermissionHelper
                                    .request(PhotoAdjustActivity.this, 4008,
                                            "android.permission.WRITE_EXTERNAL_STORAGE");

                        }
                    } else if (permissionState == 2) {
                        //已保存过了
                        ToastUtil.show(R.string.photo_saveed);

                    }
                    Analytics.onEvent("ChooseModeSave", new String[]{"ifFirst"
                            , !AppPrefs.consumeSpFirstKey("ChooseModeSave") ? "UnFirstin" : "firstin"
                            , "pageEntrance", fromSource});
                    break;
                }
                // A locked feature with no global unlock shows the unlock dialog; confirming
                // starts the unlock ad. The return skips cropping until the user clicks done
                // again.
                if (ActivityGate.getInstance().isFunctionLocked(action) && !ActivityGate.getInstance()
                        .isAllUnlocked()) {
                    UnlockFunTextDialog.showWithSureListener(PhotoAdjustActivity.this, v -> {
                        pendingUnlock = unlockAdPresenter.show(
                                PhotoAdjustActivity.this, new UnlockCallback(PhotoAdjustActivity.this, 1));
                    });
                    return;
                }
                // Touch is disabled while cropping so the matrix stays fixed; both crop callbacks
                // turn it back on.
                mAdjustView.setCanTouch(false);
                clipAndSave();
                if (fromCameraFlag) {
                    Analytics.onEvent(
                            "CameraAdjustClick",
                            new String[]{
                                    "CameraChooseFunc", TakePhotoActivity.getFunctionItemName(action)
                            });
                }
                if (fromCameraFlag) {
                    Analytics.onEvent(
                            "ChooseModeConfirm",
                            new String[]{
                                    "ifFirst", !AppPrefs.consumeSpFirstKey("ChooseModeConfirm") ? "UnFirstin" : "firstin",
                                    "functionItem", TakePhotoActivity.getFunctionItemName(action),
                                    "pageEntrance", fromSource
                            });
                } else {
                    Analytics.onEvent(
                            "AdjustConfirm",
                            new String[]{
                                    "ifFirst", !AppPrefs.consumeSpFirstKey("AdjustConfirm") ? "UnFirstin" : "firstin",
                                    "functionItem", TakePhotoActivity.getFunctionItemName(action)
                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renders what the user sees into a screen-width by cropHeight bitmap in screen coordinates.
     * The drawable's bounds are mapped through the view's matrix to find where the image sits on
     * screen. The cached source is transformed by the same matrix, then stretched into that
     * rectangle. cropRect can then be cut directly from the result. Returns null if no source can
     * be loaded or either allocation runs out of memory. Areas the image does not cover keep the
     * fixed background fill.
     */
    public final Bitmap captureAdjustedBitmap() {
        if (cachedBitmap == null || cachedBitmap.get() == null || cachedBitmap.get().isRecycled()) {
            loadCachedBitmap();
        }
        if (cachedBitmap == null || cachedBitmap.get() == null) {
            return null;
        }
        Bitmap sourceBitmap = cachedBitmap.get();
        Bitmap desBitmap;
        try {
            Bitmap.Config config = Bitmap.Config.ARGB_4444;
            if (isFromCameraFlow()) {
                config = Bitmap.Config.ARGB_8888;
            }
            desBitmap = Bitmap.createBitmap(viewWidth, cropHeight, config);
            desBitmap.eraseColor(Color.parseColor("#EEF0F2"));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            return null;
        }
        // mapRect works on the drawable's bounds, not the cached bitmap's size; drawing into rectF
        // rescales the transformed cache to match, so a downsampled cache still lands in the right
        // place.
        RectF rectF = new RectF(mAdjustView.getDrawable().getBounds());
        Matrix matrix = mAdjustView.getTransformableMatrix();
        matrix.mapRect(rectF, rectF);
        Bitmap tempBitmap = null;
        try {
            tempBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            return null;
        }
        if (desBitmap == null) {
            return null;
        }
        if (tempBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(desBitmap);
        canvas.drawBitmap(tempBitmap, null, rectF, new Paint(Paint.ANTI_ALIAS_FLAG));
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
        return desBitmap;
    }

    /**
     * Sets up the controls for the two entry modes. The camera flow hides the mask overlay and
     * rotate button, and shows a horizontal list of feature items where the current action is
     * shown selected and bold. Outside it, the full crop overlay is shown and touch is enabled.
     * The AdjustShow event is logged in both modes.
     */
    public final void updateBottomPanel() {
        if (fromCameraFlag) {
            mBtnDone.setImageResource(R.drawable.btn_adjust_done);
            mLayoutAdjustTop.setVisibility(View.INVISIBLE);
            mLayoutAdjustBottom.setVisibility(View.INVISIBLE);
            mLayoutAdjust.setVisibility(View.INVISIBLE);
            mBtnRotate.setVisibility(View.INVISIBLE);
            mAdjustView.setCanTouch(false);
            List datas = ActivityGate.getInstance()
                    .getFunctionItems(detectedModel != null);
            mRvFunList.setLayoutManager(new LinearLayoutManager(this
                    , RecyclerView.HORIZONTAL, false));
            BaseRecyclerAdapter<FunctionItem, ItemViewHolder> adapter =
                    new BaseRecyclerAdapter<FunctionItem, ItemViewHolder>(R.layout.item_adjust_mode, datas) {
                @Override
                public void convert(@NonNull ItemViewHolder holder, FunctionItem item) {

                    holder.setImageResource(R.id.item_icon, item.getIconRes());

                    holder.setText(R.id.tv_name, item.getName());
                    boolean isSelected = TextUtils.equals(item.getAction(), action);
                    holder.setSelected(R.id.root, isSelected);
                    holder.setTypeface(R.id.tv_name, Typeface.defaultFromStyle(isSelected ? Typeface
                            .BOLD : Typeface.NORMAL));
                }
            };
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRecyclerAdapter baseAdapter, View view, int position) {
                    FunctionItem item = (FunctionItem) baseAdapter.getData().get(position);
                    // Picking a different item rearranges the overlay by kind. Full-image actions
                    // hide the mask and disable touch, since the whole photo is used. Matting
                    // hides only the mask but keeps the panels and touch. Every other action shows
                    // the full mask. The action is then switched, and the list and title are
                    // refreshed so the new item is marked.
                    if (!TextUtils.equals(item.getAction(), action)) {
                        if (TakePhotoActivity.isFullImageAction(item.getAction())) {
                            mBtnDone.setImageResource(R.drawable.ic_done);
                            mLayoutAdjust.setVisibility(View.INVISIBLE);
                            mLayoutAdjustTop.setVisibility(View.INVISIBLE);
                            mLayoutAdjustBottom.setVisibility(View.INVISIBLE);
                            mBtnRotate.setVisibility(View.VISIBLE);
                            mAdjustView.setCanTouch(false);
                        } else {
                            if (TextUtils.equals(item.getAction(), "ACTION_MATTING")) {
                                mBtnDone.setImageResource(R.drawable.ic_done);
                                mLayoutAdjust.setVisibility(View.INVISIBLE);
                                mLayoutAdjustTop.setVisibility(View.VISIBLE);
                                mLayoutAdjustBottom.setVisibility(View.VISIBLE);
                                mBtnRotate.setVisibility(View.VISIBLE);
                                mAdjustView.setCanTouch(true);
                            } else {
                                mBtnDone.setImageResource(R.drawable.ic_done);
                                mLayoutAdjust.setVisibility(View.VISIBLE);
                                mLayoutAdjustTop.setVisibility(View.VISIBLE);
                                mLayoutAdjustBottom.setVisibility(View.VISIBLE);
                                mBtnRotate.setVisibility(View.VISIBLE);
                                mAdjustView.setCanTouch(true);
                            }
                        }
                        action = item.getAction();
                        baseAdapter.notifyDataSetChanged();
                        setTitleText();
                        Analytics.onEvent(
                                "ChooseModeSwitch",
                                new String[]{
                                        "ifFirst", AppPrefs.consumeSpFirstKey("ChooseModeSwitch") ? "firstin" : "UnFirstin",
                                        "functionItem", TakePhotoActivity.getFunctionItemName(action),
                                        "pageEntrance", fromSource
                                });

                    }
                    // Any click, even on the current item, turns the tip off for good.
                    PrefsHelper.getInstance().put("sp_show_fun_tip", false);
                    mTipView.setVisibility(View.GONE);
                }
            });
            mRvFunList.setAdapter(adapter);
            // The tip shows only when no model was detected and the preference has not been
            // cleared. After 500 ms an animator runs from 0 to 80 dp over 600 ms, driving the tip
            // through the listeners given this activity.
            if (detectedModel == null && PrefsHelper.getInstance()
                    .get("sp_show_fun_tip", true)) {
                mRvFunList.postDelayed(() -> {
                    ValueAnimator animator = ValueAnimator.ofInt(0, DensityUtils
                            .dpToPx(AppContext.getContext(), 80f));
                    animator.addUpdateListener(new TipAnimationUpdateListener(PhotoAdjustActivity.this));
                    animator.addListener(new TipAnimatorListener(PhotoAdjustActivity.this));
                    animator.setDuration(600);
                    animator.start();
                }, 500);
                mTipView.setVisibility(View.VISIBLE);
            }
        } else {
            mBtnDone.setImageResource(R.drawable.ic_done);
            mLayoutAdjust.setVisibility(View.VISIBLE);
            mLayoutAdjustTop.setVisibility(View.VISIBLE);
            mLayoutAdjustBottom.setVisibility(View.VISIBLE);
            mBtnRotate.setVisibility(View.VISIBLE);
            mAdjustView.setCanTouch(true);
        }
        Analytics.onEvent(
                "AdjustShow",
                new String[]{
                        "ifFirst", isFromCameraFlow() ? "firstin" : "UnFirstin",
                        "functionItem", TakePhotoActivity.getFunctionItemName(action),
                        "pageEntrance", fromSource
                });
    }

    /**
     * 根据action显示标题文字
     */
    public final void setTitleText() {
        // Switching on a null action would throw, so action must be set before this runs; unknown
        // actions get the generic prompt.
        switch (action) {
            case "ACTION_TAKE_PHOTO":
                mTvUserTxt.setText(R.string.take_photo);
                break;
            case "ACTION_REJUVENATION_SHUTTER":
                mTvUserTxt.setText(getString(R.string.func_name_rejuvenation));
                break;
            case "ACTION_ANIMAL_PREDICT":
                mTvUserTxt.setText(R.string.func_name_animal_predict);
                break;
            case "ACTION_MATTING":
                mTvUserTxt.setText(getString(R.string.func_name_cut_out));
                break;
            default:
                mTvUserTxt.setText(R.string.choose_your_photo);
        }
    }

    /**
     * load a compressed bitmap for displaying
     */
    public final void loadCachedBitmap() {
        // Cleared first so a failed decode leaves it null, which captureAdjustedBitmap treats as
        // no image.
        cachedBitmap = null;
        Bitmap src = BitmapUtils.loadBitmapFromPath(imagePath, 200, 1500);
        if (src == null) {
            return;
        }
        cachedBitmap = new SoftReference<>(src);
    }

    /**
     * 根据真实的裁切大小来算出，放入图片裁剪框内的区域。
     */
    public final void computeCropRect() {
        // Centres the mask horizontally and places its top at half of topPanelHeight. Example:
        // screen width 1080, faceMaskWidth 810, faceMaskHeight 1012, topPanelHeight 400 gives left
        // 540 - 405 = 135 and top 200, so the rect is (135, 200, 945, 1212).
        cropRect = new Rect();
        //截取图片位置为界面（圆圈）正中间
        float halfScreenWidth = DensityUtils.getScreenWidth() / 2f;
        int left = (int) (halfScreenWidth - faceMaskWidth / 2f);
        int radius = topPanelHeight / 2;
        cropRect.set(left, radius, faceMaskWidth + left, faceMaskHeight + radius);
    }

    public final void applyLayoutSizes() {
        // Sizes the overlay from the screen. Example: width 1080 gives mask 810 by 1012 (810 / 0.8
        // = 1012.5, truncated). If 246 dp is 738 px and 65 dp is 195 px on a 2160-high screen,
        // topPanelHeight = (2160 - 738 - 1012) * 0.5 + 195 = 400. Each side panel is (1080 - 810)
        // / 2 = 135 wide, which matches the left edge used in computeCropRect.
        faceMaskWidth = (int) (DensityUtils.getScreenWidth() * 0.75f);
        faceMaskHeight = (int) (faceMaskWidth / 0.8f);
        ViewGroup.LayoutParams layoutParams = mLayoutAdjust.getLayoutParams();
        layoutParams.height = faceMaskHeight;
        mLayoutAdjust.setLayoutParams(layoutParams);
        layoutParams = mFaceMaskView.getLayoutParams();
        layoutParams.width = faceMaskWidth;
        layoutParams.height = faceMaskHeight;
        mFaceMaskView.setLayoutParams(layoutParams);
        layoutParams = mLayoutAdjustTop.getLayoutParams();
        topPanelHeight = (int) ((DensityUtils.getScreenHeight() - DensityUtils.dpToPx(AppContext.getContext(), 246f) - faceMaskHeight) * 0.5f) + DensityUtils.dpToPx(AppContext.getContext(), 65f);
        layoutParams.height = topPanelHeight;
        mLayoutAdjustTop.setLayoutParams(layoutParams);
        layoutParams = mLayoutAdjustLeft.getLayoutParams();
        layoutParams.width = (DensityUtils.getScreenWidth() - faceMaskWidth) / 2;
        mLayoutAdjustLeft.setLayoutParams(layoutParams);
        layoutParams = mLayoutAdjustRight.getLayoutParams();
        layoutParams.width = (DensityUtils.getScreenWidth() - faceMaskWidth) / 2;
        mLayoutAdjustRight.setLayoutParams(layoutParams);
        // Example: 1080 / 2160 = 0.5 gives 1.0 and cropHeight 2160; 1200 / 1600 = 0.75 gives 1.4
        // and cropHeight 1142.
        float ratio = (float) DensityUtils.getScreenWidth() / DensityUtils.getScreenHeight();
        if (ratio > 0.7) {
            scaleRatio = 1.4f;
        } else {
            scaleRatio = 1.0f;
        }
        // The image view is as wide as the screen with a 3:4 height, for example 1080 / 0.75 =
        // 1440.
        int transformY = (int) (DensityUtils.getScreenWidth() / 0.75f);
        layoutParams = mAdjustView.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth();
        layoutParams.height = transformY;
        mAdjustView.setLayoutParams(layoutParams);
        viewWidth = DensityUtils.getScreenWidth();
        cropHeight = (int) (DensityUtils.getScreenHeight() / scaleRatio);
        computeCropRect();
        // Outside the camera flow the done button is moved 50 dp down from the top.
        if (!fromCameraFlag) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnDone.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(this, 50f);
            mBtnDone.setLayoutParams(params);
        }
    }

    /**
     * Runs the crop off the main thread and delivers two paths back to the main thread, the circle
     * crop and then the square crop. Files are named by timestamp plus getCropMargin, with "_clip"
     * and "_clip_no_cicle" suffixes to keep them apart. A detected model skips all processing and
     * passes imagePath twice. Any failure ends in the error callback, which hides the loading
     * view, re-enables touch and shows a crop-failed toast.
     */
    public final void clipAndSave() {
        setLoadingVisible(true);
        pendingSubscription = RxChainBuilder
                .create(new EmitterSource<String[]>() {
                    @Override
                    public void subscribe(ResultEmitter<String[]> emitter) throws Exception {
                        if (detectedModel != null) {
                            emitter.onNext(new String[]{imagePath, imagePath});
                            emitter.onComplete();
                            return;
                        }
                        Bitmap resultBm = null;
                        // Full-image actions use the whole original file at full resolution,
                        // turned by cameraFlag, because the view matrix is not applied here; other
                        // actions use the on-screen rendering.
                        if (TakePhotoActivity.isFullImageAction(action)) {
                            //先自己处理旋转角度
                            resultBm = BitmapFactory.decodeFile(imagePath);
                            if (cameraFlag > 0) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(cameraFlag);
                                resultBm = Bitmap
                                        .createBitmap(resultBm, 0, 0, resultBm.getWidth(), resultBm
                                                .getHeight(), matrix, true);
                            }
                        } else {
                            resultBm = captureAdjustedBitmap();
                        }
                        if (null == resultBm || resultBm.isRecycled()) {
                            emitter.onError(null);
                            emitter.onComplete();
                            return;
                        }
                        if (null == cropRect) {
                            emitter.onError(null);
                            emitter.onComplete();
                            return;
                        }
                        clipPath = FileUtils.CACHE_DIR + File.separator + System
                                .currentTimeMillis() + "_clip" + getCropMargin();
                        noCirclePath = FileUtils.CACHE_DIR + File.separator + System.currentTimeMillis() + "_clip_no_cicle" + getCropMargin();
                        float radius = cropRect.width() / 2f;
                        Bitmap cropBitmap;
                        Bitmap circleBitmap;
                        // Animal prediction keeps the whole rendering for both files. Other
                        // actions cut cropRect grown by cropPadding on every side, for example
                        // (135, 200, 945, 1212) with 15 px padding gives x 120, y 185, size 840 by
                        // 1042, and then mask a circle of radius width / 2.
                        if (TextUtils.equals(action, "ACTION_ANIMAL_PREDICT")) {
                            cropBitmap = resultBm;
                            circleBitmap = resultBm;
                        } else {
                            cropBitmap = Bitmap.createBitmap(
                                    resultBm, cropRect.left - cropPadding,
                                    cropRect.top - cropPadding,
                                    cropRect.width() + 2 * cropPadding, cropRect.height() + 2 * cropPadding
                            );
                            circleBitmap = makeCircleBitmap(cropBitmap, radius, cropPadding);
                        }
                        boolean saveCircle = BitmapUtils
                                .saveBitmapToFile(noCirclePath, cropBitmap);
                        if (!saveCircle) {
                            emitter.onError(null);
                            emitter.onComplete();
                            return;
                        }

                        boolean saveResult = BitmapUtils
                                .saveBitmapToFile(clipPath, circleBitmap);
                        if (!saveResult) {
                            emitter.onError(null);
                            emitter.onComplete();
                            return;
                        }
                        // Intermediates are recycled only after both files are written; for animal
                        // prediction both names point to the same bitmap, and the isRecycled check
                        // prevents a second recycle.
                        if (cropBitmap != null && !cropBitmap.isRecycled()) {
                            cropBitmap.recycle();
                        }
                        if (resultBm != null && !resultBm.isRecycled()) {
                            resultBm.recycle();
                        }
                        emitter.onNext(new String[]{clipPath, noCirclePath});
                        emitter.onComplete();
                    }
                })
                .compose(RxSchedulers.getInstance()
                        .ioToMain())
                .subscribe((ResultConsumer<String[]>) strings -> {
                    // The paths are stored before openNextPage because it reads clipPath and
                    // noCirclePath.
                    saveStatistics(strings[0], strings[1]);
                    setLoadingVisible(false);
                    if (null != mAdjustView) {
                        mAdjustView.setCanTouch(true);
                    }
                    openNextPage();
                }, (ResultConsumer<Throwable>) throwable -> {
                    setLoadingVisible(false);
                    if (null != mAdjustView) {
                        mAdjustView.setCanTouch(true);
                    }
                    ToastUtil.show(R.string.failed_to_crop_face);
                });
    }

    /**
     * Returns the file extension used for both crop file names.
     */
    public final String getCropMargin() {
        return ".jpg";
    }

    public final void openNextPage() {
        // Rejuvenation and animal prediction log a page view and set a flag on floatingModule,
        // then fall through to ScanningActivity like any other action. Matting opens
        // MattingActivity with the uncropped imagePath and whether the function list is visible,
        // then returns.
        switch (action) {
            case "ACTION_REJUVENATION_SHUTTER":
                PagePV.pageEvent("youngface");
                floatingModule.addFlag(4);
                break;
            case "ACTION_ANIMAL_PREDICT":
                PagePV.pageEvent("AnimalPredict");
                floatingModule.addFlag(2048);
                break;
            case "ACTION_MATTING":
                MattingActivity.startMattingWithImage(this, imagePath, fromSource, lockFunFlag,
                        mRvFunList.getVisibility() == View.VISIBLE);
                return;
        }
        // In the camera flow the user may have switched items, so the prefix is rebuilt from the
        // final action.
        if (fromCameraFlag) {
            statisticPrefix = TakePhotoActivity.getFunctionItemName(action);
        }
        ScanningActivity
                .launch(PhotoAdjustActivity.this, action, clipPath, noCirclePath, fromSource,
                        statisticPrefix, lockFunFlag, getIntent().getIntExtra("extra_index", 0));
    }

    @Override
    public void addPresenters(List<ComponentItem> presenters) {
        // floatingModule is assigned here and used later by openNextPage. The unlock helper is
        // registered and initialised with this activity as its ad load listener.
        presenters.add(floatingModule = new FloatingModule(getApplicationContext()));
        unlockAdPresenter = new UnlockAdHelper(this, 1024L, "unlockFuncad", null);
        presenters.add(unlockAdPresenter);
        unlockAdPresenter.init(this);

    }

    /**
     * Copies the emitted paths into the fields read by openNextPage.
     */
    public final void saveStatistics(String clipResultPath, String noCircleResultPath) {
        String currentAction = action;
        clipPath = clipResultPath;
        noCirclePath = noCircleResultPath;
    }

    /**
     * Copies src, then paints white over everything outside a circle of the given radius centred
     * at (padding + radius, padding + radius). That centre is the middle of cropRect inside the
     * padded crop, for example 15 + 405 = 420. API 28 and later use DIFFERENCE to clip to the
     * outside of the circle; older versions use XOR against the full clip, which gives the same
     * outside area.
     */
    public final Bitmap makeCircleBitmap(Bitmap src, float radius, int padding) {
        Path path = new Path();
        path.addCircle(padding + radius, padding + radius, radius, Path.Direction.CW);
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= 28) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
        } else {
            canvas.clipPath(path, Region.Op.XOR);
        }
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        return bitmap;
    }

    /**
     * Shows and starts the spinner only when asked to show and both the drawable and its view
     * exist. Any other call hides and stops it when both exist, so calls before initData or after
     * teardown do nothing.
     */
    public final void setLoadingVisible(boolean visible) {
        if (!visible || loadingDrawable == null || mLoadingView == null) {
            if (loadingDrawable != null && mLoadingView != null) {
                mLoadingView.setVisibility(View.INVISIBLE);
                loadingDrawable.stop();
            }
            return;
        }

        mLoadingView.setVisibility(View.VISIBLE);
        loadingDrawable.start();
    }
}
