/*
 * Runs the camera screen for one photo function. The static start methods put the launch extras on
 * the intent, and initData reads them into the shared fields. Those fields are action, fromSource,
 * statisticPrefix, lockFun and index, and every exit to the picker or adjust screen carries them
 * on. onResume opens the camera into the TextureView and onPause releases it, so the camera is
 * held only while the screen is in front. A shutter press writes the JPEG to the cache folder and
 * passes its path to openAdjust. A tap on the newest gallery picture, or a path returned from the
 * photo picker, goes the same way. statisticPrefix appears in every analytics event sent from
 * here.
 */
package com.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.BitmapUtils;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.FileUtils;
import com.pelmero.relaxed.ToastUtil;
import com.pelmero.relaxed.camera.CameraDevice;
import com.pelmero.relaxed.image.model.ThumbnailBean;
import com.pelmero.relaxed.mvp.view.fragment.TakePhotoRetainDialogFragment;
import com.zentetec.common.utils.thread.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The camera screen of the face functions, emotions and cut-outs: the preview, front/back switch,
 * flash, beauty bar, the last photo and the gallery. A shot (or a picked photo) goes on to
 * PhotoAdjustActivity with the screen's action.
 */
public class TakePhotoActivity extends BaseMvpActivity {
    /**
     * Request code for PhotoSelectActivity; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_SELECT_PHOTO = 1001;

    public RelativeLayout mLayoutFaceScan;
    public TextureView mCameraPreview;
    public TextView mTvUserTxt;
    public ImageView mBtnBack;
    public ImageView mBtnTakePhoto;
    public ImageView mBtnReverseCamera;
    public ImageView mBtnFlash;
    public ImageView mBtnGallery;
    public ImageView mMaskView;
    public TextView mTvTip;
    public ImageView mDashedCross;
    public RelativeLayout mLayoutFaceScanTop;
    public RelativeLayout mLayoutFaceScanLeft;
    public RelativeLayout mLayoutFaceScanRight;
    public TextView mFrameLightTip;
    public View mPureMask;
    public View mLoadingView;
    public View topPannel;
    public View containerGroup;
    public View containerLine;
    public TextView tvSigle;
    public View singleLine;
    public TextView tvGroup;
    public View groupLine;
    public View mCameraBg;
    public SeekBar seekBarBeauty;
    public RoundSketchImageView ivLstPhoto;
    public ImageView mIvLastTips;
    public ImageView mIvTakeGuide;

    /**
     * Owned by this screen: opened in openCamera, released in onPause and before each lens switch.
     */
    public final CameraDevice camera = new CameraDevice();
    public String action;
    public String fromSource;
    public String statisticPrefix;
    public boolean fromCamera;
    public boolean disableRetain;
    public boolean lockFun;
    public int index;
    /**
     * The lens openCamera asks for. It starts false (back) and only the reverse button flips it,
     * so the choice survives a pause of this instance.
     */
    public boolean frontCamera;
    /**
     * Set while a capture is pending, so a second shutter press before the callback does nothing.
     */
    public boolean takingPhoto;
    /**
     * Set only by loadLastPhoto's UI task; while it is null or empty, tapping the last-photo
     * button does nothing.
     */
    public String lastPhotoPath;

    /**
     * Opens the camera again from the adjust page (back there), keeping the flow's extras.
     */
    public static void start(Activity activity, String action, boolean fromCamera, String from,
                             boolean disableRetain, String statisticPrefix, boolean lockFun) {
        // Sets neither EXTRA_ALBUM_ENABLED nor extra_index, so the gallery button stays visible
        // and index is 0. An empty statisticPrefix is replaced in initData.
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_FROM_CAMERA", fromCamera);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_DISABLE_RETAIN_DIALOG", disableRetain);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", statisticPrefix);
        intent.putExtra("EXTRA_LOCK_FUN", lockFun);
        activity.startActivity(intent);
    }

    /**
     * Opens the camera for a function action (ACTION_REJUVENATION_SHUTTER, ACTION_ANIMAL_PREDICT...).
     */
    public static void startAction(Context context, String action, String from, boolean tryClick) {
        // The analytics prefix is derived from the action, e.g. ACTION_ANIMAL_PREDICT gives
        // "AnimalPredict".
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_TRY_CLICK", tryClick);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", getFunctionItemName(action));
        context.startActivity(intent);
    }

    /**
     * Opens the camera for the emotion template at index (dynamic ones first, then static).
     */
    public static void startWithEmotion(Activity activity, int index, String from, boolean lockFun, boolean albumEnabled) {
        startWithTemplate(activity, "ACTION_EMOTION", index, from, lockFun, albumEnabled);
    }

    /**
     * Opens the camera for the cut-out background template at index.
     */
    public static void startWithMaterial(Activity activity, int index, String from, boolean lockFun, boolean albumEnabled) {
        startWithTemplate(activity, "ACTION_MATTING", index, from, lockFun, albumEnabled);
    }

    /**
     * extra_index picks the template; initData stores it in index and openAdjust passes it on.
     * EXTRA_ALBUM_ENABLED false hides the gallery button.
     */
    private static void startWithTemplate(Activity activity, String action, int index, String from, boolean lockFun, boolean albumEnabled) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_LOCK_FUN", lockFun);
        intent.putExtra("extra_index", index);
        intent.putExtra("EXTRA_ALBUM_ENABLED", albumEnabled);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", getFunctionItemName(action));
        activity.startActivity(intent);
    }

    /**
     * The function's name in analytics for an action; an unknown action is returned as it is.
     */
    public static String getFunctionItemName(String action) {
        // A null action gives "", so the entrance event in initData is named just "Camera".
        if (action == null) {
            return "";
        }
        switch (action) {
            case "ACTION_REJUVENATION_SHUTTER":
                return "Rejuvenation";
            case "ACTION_ANIMAL_PREDICT":
                return "AnimalPredict";
            case "ACTION_EMOTION":
                return "Emotion";
            case "ACTION_MATTING":
                return "PS";
            default:
                // e.g. "ACTION_TAKE_PHOTO" comes back unchanged, so its entrance event is
                // "ACTION_TAKE_PHOTOCamera".
                return action;
        }
    }

    /**
     * Actions that work on the whole picture rather than on the face frame's crop.
     */
    public static boolean isFullImageAction(String action) {
        // TextUtils.equals accepts null, so a null action is simply not a full-image action.
        return TextUtils.equals(action, "ACTION_TAKE_PHOTO") || TextUtils.equals(action, "ACTION_ANIMAL_PREDICT");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_photo;
    }

    @Override
    public void addPresenters(List<ComponentItem> presenters) {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        action = intent.getStringExtra("EXTRA_ACTION");
        fromSource = intent.getStringExtra("EXTRA_FROM");
        statisticPrefix = intent.getStringExtra("EXTRA_STATISTIC_PREFIX");
        fromCamera = intent.getBooleanExtra("EXTRA_FROM_CAMERA", false);
        disableRetain = intent.getBooleanExtra("EXTRA_DISABLE_RETAIN_DIALOG", false);
        lockFun = intent.getBooleanExtra("EXTRA_LOCK_FUN", false);
        index = intent.getIntExtra("extra_index", 0);
        // Covers start() called with a null or empty prefix; the prefix is then derived from the
        // action as the other start methods do.
        if (TextUtils.isEmpty(statisticPrefix)) {
            statisticPrefix = getFunctionItemName(action);
        }
        mTvUserTxt.setText(getTitleRes(action));
        // Defaults to true, so only an explicit false from startWithTemplate hides the gallery
        // button.
        mBtnGallery.setVisibility(intent.getBooleanExtra("EXTRA_ALBUM_ENABLED", true) ? View.VISIBLE : View.GONE);
        // Every launch begins in single (face frame) mode.
        selectMode(true);
        seekBarBeauty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, including one not made by the user, is applied to the camera at
                // once; openCamera re-applies the bar's value after each open.
                camera.setBeautyLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent once per drag, when the touch ends, with the final level.
                Analytics.onEvent("CameraBeauty", "functionItem", statisticPrefix, "level", String.valueOf(seekBar.getProgress()));
            }
        });
        // The guide stays up until the first tap on the preview, which clears this flag in
        // onViewClick.
        if (AppPrefs.isFirstShowTakePhotoGuide()) {
            mIvTakeGuide.setVisibility(View.VISIBLE);
        }
        // Runs in the background; the last-photo button appears only once a picture is found.
        loadLastPhoto();
        Analytics.onEvent(statisticPrefix + "Camera", "FunctionEntrance", fromSource);
    }

    /**
     * Only three actions have their own title; ACTION_EMOTION and any unknown action fall to the
     * default, e.g. "ACTION_EMOTION" gives R.string.take_photo.
     */
    public static int getTitleRes(String action) {
        if (action == null) {
            return R.string.take_photo;
        }
        switch (action) {
            case "ACTION_REJUVENATION_SHUTTER":
                return R.string.func_name_rejuvenation;
            case "ACTION_ANIMAL_PREDICT":
                return R.string.func_name_animal_predict;
            case "ACTION_MATTING":
                return R.string.func_name_cut_out;
            default:
                return R.string.take_photo;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause released the camera, so each resume opens it again with the lens kept in
        // frontCamera.
        openCamera();
    }

    @Override
    public void onPause() {
        // Released before super.onPause so the device is free by the time another screen can claim
        // it.
        camera.release();
        super.onPause();
    }

    /**
     * Opens the chosen camera into the preview; the flash button follows whether it has one and
     * the light tip whether its picture is too dark.
     */
    public final void openCamera() {
        // On failure it shows a toast and returns, so the flash button and light tip keep their
        // previous state, and takePhoto's isOpen check keeps the shutter inert.
        if (!camera.open(frontCamera)) {
            ToastUtil.show(R.string.photo_camera_failed);
            return;
        }
        // A new open starts without beauty, so the bar's current level is applied before the
        // preview starts.
        camera.setBeautyLevel(seekBarBeauty.getProgress());
        camera.startPreview(mCameraPreview);
        // INVISIBLE rather than GONE keeps the button's space, so the top bar does not shift
        // between lenses.
        mBtnFlash.setVisibility(camera.hasFlash() ? View.VISIBLE : View.INVISIBLE);
        mBtnFlash.setImageResource(camera.isFlashOn() ? R.drawable.photo_flash_on : R.drawable.photo_flash_off);
        // Checked once per open or lens switch against a single frame, not continuously.
        mFrameLightTip.setVisibility(isTooDark(camera.getPreviewFrame()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the mean brightness of the picture (sampled on a grid) is below a dim room's.
     */
    public static boolean isTooDark(Bitmap frame) {
        // With no frame the tip stays hidden.
        if (frame == null) {
            return false;
        }
        long sum = 0;
        int count = 0;
        // About 16 samples per axis, each step at least 1 pixel. For 1280x720: stepX 80 and stepY
        // 45, x runs 40..1240 and y 22..697, giving 16x16 = 256 samples. A bitmap narrower than 16
        // pixels is sampled at every pixel.
        int stepX = Math.max(1, frame.getWidth() / 16);
        int stepY = Math.max(1, frame.getHeight() / 16);
        for (int y = stepY / 2; y < frame.getHeight(); y += stepY) {
            for (int x = stepX / 2; x < frame.getWidth(); x += stepX) {
                int c = frame.getPixel(x, y);
                // Integer luma with weights 299/587/114 per 1000 on R, G and B; alpha is ignored.
                // White gives 1000*255/1000 = 255, black 0.
                sum += (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
                count++;
            }
        }
        // count > 0 guards an empty bitmap, which reports not dark. The mean uses integer
        // division, so a mean of 49.9 counts as 49 and is dark.
        return count > 0 && sum / count < 50;
    }

    /**
     * Shows the newest gallery picture on the last-photo button.
     */
    public final void loadLastPhoto() {
        final Context context = getApplicationContext();
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                // Queried off the UI thread; the first entry's name is used as the path. An empty
                // list gives null.
                List<ThumbnailBean> thumbnails = BitmapUtils.queryThumbnails(context, null);
                final String path = thumbnails.isEmpty() ? null : thumbnails.get(0).getName();
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        // The result can arrive after the screen closed or with no picture; either
                        // case leaves the button and lastPhotoPath as they were.
                        if (isFinishing() || ivLstPhoto == null || TextUtils.isEmpty(path)) {
                            return;
                        }
                        lastPhotoPath = path;
                        ivLstPhoto.displayImage(path);
                        ivLstPhoto.setVisibility(View.VISIBLE);
                        mIvLastTips.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Single mode frames one face; group mode takes the whole picture.
     */
    public final void selectMode(boolean single) {
        singleLine.setVisibility(single ? View.VISIBLE : View.INVISIBLE);
        groupLine.setVisibility(single ? View.INVISIBLE : View.VISIBLE);
        // INVISIBLE keeps the layout, so switching modes does not move the preview controls.
        mLayoutFaceScan.setVisibility(single ? View.VISIBLE : View.INVISIBLE);
    }

    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.camera_preview) {
            // The guide is dismissed only by a tap on the preview, and the cleared flag keeps
            // initData from showing it again.
            if (mIvTakeGuide.getVisibility() == View.VISIBLE) {
                mIvTakeGuide.setVisibility(View.GONE);
                AppPrefs.clearFirstShowTakePhotoGuide();
            }
        } else if (id == R.id.img_back) {
            onBackPressed();
        } else if (id == R.id.img_take_photo) {
            takePhoto();
        } else if (id == R.id.img_reverse_camera) {
            frontCamera = !frontCamera;
            // The old device is released before openCamera opens the other lens.
            camera.release();
            openCamera();
            Analytics.onEvent("CameraReverse", "functionItem", statisticPrefix);
        } else if (id == R.id.img_flash) {
            camera.setFlash(!camera.isFlashOn());
            // The icon is read back from the camera rather than from the toggled value, so it
            // shows the state the camera reports.
            mBtnFlash.setImageResource(camera.isFlashOn() ? R.drawable.photo_flash_on : R.drawable.photo_flash_off);
        } else if (id == R.id.img_gallery) {
            // The picked path comes back in onActivityResult under REQUEST_SELECT_PHOTO.
            PhotoSelectActivity.start(this, REQUEST_SELECT_PHOTO, false, getFunctionItemName(action), fromSource,
                    lockFun, false, index, statisticPrefix);
            Analytics.onEvent("CameraAlbum", "functionItem", statisticPrefix);
        } else if (id == R.id.iv_last_photo) {
            if (!TextUtils.isEmpty(lastPhotoPath)) {
                // A gallery picture is always passed as backCamera true.
                openAdjust(lastPhotoPath, true);
            }
        } else if (id == R.id.tv_single) {
            selectMode(true);
        } else if (id == R.id.tv_group) {
            selectMode(false);
        }
    }

    /**
     * The shot is kept in the cache folder and opened on the adjust page.
     */
    public final void takePhoto() {
        if (takingPhoto || !camera.isOpen()) {
            return;
        }
        takingPhoto = true;
        mLoadingView.setVisibility(View.VISIBLE);
        // Captured at the shutter press, so the event and the adjust page report the lens that
        // took the picture even if it is switched while waiting.
        final boolean backCamera = !camera.isFront();
        camera.takePicture(new CameraDevice.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] jpeg) {
                // Cleared first so a failed capture does not leave the shutter locked.
                takingPhoto = false;
                mLoadingView.setVisibility(View.GONE);
                // A millisecond-stamped name, <millis>_shot.jpg, keeps successive shots from
                // overwriting each other.
                String path = FileUtils.CACHE_DIR + File.separator + System.currentTimeMillis() + "_shot.jpg";
                // A null picture or a failed write shows the failure toast and stays on the
                // camera.
                if (jpeg == null || !writeFile(path, jpeg)) {
                    ToastUtil.show(R.string.photo_camera_failed);
                    return;
                }
                Analytics.onEvent(statisticPrefix + "TakePhoto", "FunctionEntrance", fromSource,
                        "camera", backCamera ? "back" : "front");
                openAdjust(path, backCamera);
            }
        });
    }

    public static boolean writeFile(String path, byte[] data) {
        // try-with-resources closes the stream on both paths; an IOException while opening or
        // writing returns false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public final void openAdjust(String path, boolean backCamera) {
        // Every path to the adjust page goes through here, so the launch extras read in initData
        // travel with each photo.
        PhotoAdjustActivity.start(this, path, action, fromSource, backCamera, fromCamera, statisticPrefix, lockFun, index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent or an empty path leaves the camera as it is.
        if (requestCode == REQUEST_SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra(PhotoSelectActivity.EXTRA_PATH_KEY);
            if (!TextUtils.isEmpty(path)) {
                openAdjust(path, true);
            }
        }
    }

    /**
     * Back offers the retain dialog while it has been shown fewer than twice, unless the flow
     * turned it off; quitting there leaves the camera.
     */
    @Override
    public void onBackPressed() {
        // onContinue does nothing, so the dialog just closes and the camera stays open.
        if (!disableRetain && AppPrefs.getTakePhotoRetainTimes() < 2) {
            TakePhotoRetainDialogFragment.show(getSupportFragmentManager(), 1, action, fromSource)
                    .setListener(new TakePhotoRetainDialogFragment.TakePhotoRetainListener() {
                        @Override
                        public void onContinue() {
                        }

                        @Override
                        public void onQuit() {
                            finish();
                        }
                    });
            // Returns so the screen stays until the dialog's quit calls finish.
            return;
        }
        finish();
    }
}
