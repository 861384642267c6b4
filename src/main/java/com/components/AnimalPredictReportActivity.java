/*
 * Report screen that crossfades a face photo into an animal-styled result. A FaceImagePresenter is
 * added in addPresenters and started by loadImagePath. The ReportView callbacks onTemplatesLoaded,
 * onFaceScanned and onFaceBeanReady all end in processFaces. processFaces either processes the
 * image with the current face bean and scale or falls back to handleImagePath. When
 * shouldWatchAd(-1) holds, a mask hides the result and the share and save buttons. showResult
 * removes the mask and animates the seek bar, whose listener drives the alpha and scale of the two
 * image views.
 */
package com.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.AdCallback;
import com.pelmero.relaxed.BitmapFileSaver;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.FaceBeanConverter;
import com.pelmero.relaxed.FaceImagePresenter;
import com.pelmero.relaxed.ReportView;
import com.pelmero.relaxed.bean.face.AgeCameraFaceBean;
import com.pelmero.relaxed.bean.face.AgeCameraResultBean;
import com.pelmero.relaxed.bean.face.BaseFaceScanBean;
import com.pelmero.relaxed.bean.face.CommonFaceBean;
import com.pelmero.relaxed.bean.face.FaceTemplateBean;
import com.pelmero.relaxed.bean.face.ScanInfo;

import java.util.List;

public class AnimalPredictReportActivity extends BaseReportActivity<AgeCameraResultBean> implements ReportView {


    @BindView(R.id.container)
    public ConstraintLayout container;

    @BindView(R.id.tv_title)
    public FontTextView tvTitle;
    @BindView(R.id.root_view)
    public View mRootView;

    @Override
    public String getEntranceTag() {
        return "CommonResultShow";
    }

    @Override
    public String getActionType() {
        return "AnimalPredict";
    }

    @Override
    public String getResultItemName() {
        return "AnimalPredict";
    }

    /**
     * Every argument becomes an intent extra, but this class reads back only EXTRA_KEY_COMMON and
     * EXTRA_KEY_SCALE in readIntentExtras, so those keys must stay in step.
     */
    public static void launch(Context context, CommonFaceBean faceBean, ScanInfo scanInfo, float scale, String from, String functionName, boolean isLockFun) {
        Intent intent = new Intent(context, AnimalPredictReportActivity.class);
        intent.putExtra("EXTRA_KEY_COMMON", faceBean);
        intent.putExtra("EXTRA_KEY_SCAN_INFO", scanInfo);
        intent.putExtra("EXTRA_KEY_SCALE", scale);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", functionName);
        intent.putExtra("EXTRA_LOCK_FUN", isLockFun);
        context.startActivity(intent);
    }

    @Override
    public void onAdFinishedCallback() {
        // Null-checked because unbind sets this button field to null.
        if (mSaveBtn != null) {
            mSaveBtn.setText("已保存");
        }
    }

    @Override
    public void onLoadingFailed() {

    }

    @Override
    public void onFullScreenAdClosed() {
        super.onFullScreenAdClosed();
    }

    @Override
    public String getFunctionName() {
        return "CommonResultSave";
    }

    public String getPageTitle() {
        return "动物预测";
    }

    @Override
    public String getShareEntrance() {
        return "CommonResultShare";
    }

    @Override
    public int getResultTypeName() {
        return 2;
    }

    /**
     * The presenter is created in addPresenters and must exist before loadImagePath or
     * processFaces runs.
     */
    public FaceImagePresenter presenter;
    public String imagePath;
    public boolean resumed;

    /**
     * Snapshots the container by copying its drawing cache. It returns null if the copy throws,
     * for example when the container is not laid out yet and its width is 0. On both paths the
     * cache is then destroyed and disabled, so it does not keep holding memory.
     */
    @Override
    public Bitmap createBitmapForShare() {
        Bitmap bitmap = null;
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();
        try {
            bitmap = Bitmap.createBitmap(container.getDrawingCache(), 0, 0, container.getWidth(), container.getHeight());
        } catch (Exception ignored) {
        }
        container.destroyDrawingCache();
        container.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @BindView(R.id.iv_effect)
    public ImageView mIvEffect;
    @BindView(R.id.animal_img)
    public ImageView animalImg;

    @BindView(R.id.seek_bar)
    public SeekBar seekBar;
    @BindView(R.id.tv_loading_tip)
    public View mLoadingView;
    @BindView(R.id.mask_layout)
    public ReportMaskLayout mReportMaskLayout;

    @Override
    public void initData() {
        super.initData();
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init();
        tvTitle.setText("动物预测");
        viewSize = new int[2];
        mReportMaskLayout.setFixedDesc(true);
        // The mask's button first logs the entrance. It then either shows a hint toast and stops,
        // or loads and shows an ad through an AdCallback.
        mReportMaskLayout.setWatchAdBtnOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            Analytics.onEvent("AnimalPredictWatched", new String[]{"FunctionEntrance", fromSource});
            if (!BitmapFileSaver.isAdUnlocked()) {
                showToast(getString(R.string.hint_need_watch_ad));
                return;
            }
            loadAndShowAdWithCallback(new AdCallback(this, 1));
        });

        // The first scanned image, decoded, becomes the blurred backdrop behind the mask.
        if (scanInfo != null) {
            mReportMaskLayout.setBlurBitmap(BitmapFactory.decodeFile(scanInfo.getImgList().get(0)));
        }
        // While the ad gate applies, the result stays hidden and no image is processed; otherwise
        // processing starts at once through loadImagePath.
        if (shouldWatchAd(-1)) {
            setViewVisible(mReportMaskLayout, true);
            setViewVisible(mShareBtn, false);
            setViewVisible(mSaveBtn, false);
        } else {
            loadImagePath();
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: at progress 50 of max 100 the ratio is 0.5, so both images get alpha
                // 0.5 and scale 1.05. At the max, the effect image is invisible and both images
                // are enlarged by 10%.
                float ratio = (float) progress / (float) seekBar.getMax();
                mIvEffect.setAlpha(1 - ratio);
                animalImg.setAlpha(ratio);
                float scale = 1.f + ratio * 0.1f;
                mIvEffect.setScaleX(scale);
                mIvEffect.setScaleY(scale);
                animalImg.setScaleX(scale);
                animalImg.setScaleY(scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        });
        // Posting the runnable defers the size read until after layout, when the container has a
        // real size. Here sizeReady is set only if templates have already arrived;
        // onTemplatesLoaded handles the opposite order, so whichever event comes second sets it.
        mIvEffect.post(new Runnable() {
            @Override
            public void run() {
                viewSize[0] = container.getWidth();
                viewSize[1] = container.getHeight();
                if (!sizeReady && faceDetected) {
                    sizeReady = true;
                }
            }
        });
    }

    public float scale;

    @Override
    public void addPresenters(List<ComponentItem> mComponents) {
        super.addPresenters(mComponents);
        presenter = new FaceImagePresenter(this);
        mComponents.add(presenter);
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        faceBean = getIntent().getParcelableExtra("EXTRA_KEY_COMMON");
        // Defaults to 1.0 when the launcher passed no scale.
        scale = getIntent().getFloatExtra("EXTRA_KEY_SCALE", 1.0f);
    }


    @Override
    public void onFaceScanned(BaseFaceScanBean baseFaceScanBean) {
        // Expects an AgeCameraFaceBean; any other type throws ClassCastException. The image scale
        // is passed twice to the converter and is also kept for processImage.
        AgeCameraFaceBean faceScanBean = (AgeCameraFaceBean) baseFaceScanBean;
        scale = faceScanBean.getImgScale();
        faceBean = FaceBeanConverter.fromFaceContour(faceScanBean.getFaceContour(), faceScanBean.getRoll_angle(), faceScanBean.getImgScale(), faceScanBean.getImgScale());
        processFaces();
    }

    @Override
    public void applyCurrentItem() {
        loadImagePath();
    }

    public void loadImagePath() {
        // Expects scanInfo to be set and to hold at least one image; only the first image is used.
        imagePath = scanInfo.getImgList().get(0);
        presenter.start();
    }

    @Override
    public void onFaceBeanReady(CommonFaceBean faceBean) {
        super.onCommonFace(faceBean);
        this.faceBean = faceBean;
        // A bean delivered here is used at scale 1, which replaces any scale from the intent or
        // from a scan.
        this.scale = 1;
        processFaces();
    }

    public CommonFaceBean faceBean;
    @Override
    public void onTemplatesLoaded(List<FaceTemplateBean> faceTemplateBeans) {
        faceDetected = true;
        if (!sizeReady && viewSize[0] > 0) {
            sizeReady = true;
        }
        processFaces();
    }
    /**
     * Shared end point of the face callbacks. With a face bean, the presenter processes the image
     * at the current scale; without one, the loading state is shown and handleImagePath takes
     * over.
     */
    public final void processFaces() {
        // Falls back to the first scanned image, so processing never runs with an empty path.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = scanInfo.getImgList().get(0);
        }

        if (faceBean != null) {
            presenter.processImage(imagePath, faceBean, scale);
        } else {
            showLoading();
            handleImagePath(imagePath);
        }
    }

    public ValueAnimator progressAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_animal_predict_layout;
    }

    @Override
    public String getCleanAction() {
        return "ACTION_ANIMAL_PREDICT";
    }

    /**
     * sizeReady is set once both the container size and the templates are known; faceDetected is
     * set when the templates arrive.
     */
    public boolean sizeReady;

    public boolean faceDetected;
    /**
     * Holds the container's width and height, filled after layout and returned by getViewSize.
     */
    public int[] viewSize;

    @Override
    public String getFunctionId() {
        // The current seek-bar position, as a decimal string, serves as the function id.
        return String.valueOf(seekBar.getProgress());
    }

    @Override
    public void onResultReady() {
        super.onResultReady(true, true);
        setLoading(false);
    }

    @Override
    public void showLoading() {
        setLoading(true);
    }

    public final void setLoading(boolean isLoading) {
        // The field named resumed records the loading state, and onSaveClick reads it.
        resumed = isLoading;
        if (isLoading && mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mLoadingView, View.VISIBLE);
        } else if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
        }
    }

    @Override
    public void showResult(boolean playAnim) {
        // Moves the seek bar from 0 to its max over three seconds, so onProgressChanged plays the
        // crossfade from the effect image to the animal image.
        progressAnimator = ValueAnimator.ofInt(0, seekBar.getMax());
        progressAnimator.setDuration(3000L);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                seekBar.setProgress(value);
            }
        });
        progressAnimator.start();
        // Reveals the result: the mask is hidden, and the share and save buttons, the seek bar,
        // ivHuman and ivAnimal are shown.
        setViewVisible(mReportMaskLayout, false);
        setViewVisible(mShareBtn, true);
        setViewVisible(mSaveBtn, true);
        seekBar.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(seekBar, View.VISIBLE);
        ivHuman.setVisibility(View.VISIBLE);
        ivAnimal.setVisibility(View.VISIBLE);
    }

    @BindView(R.id.btn_save)
    public TextView mSaveBtn;
    @BindView(R.id.btn_share)
    public TextView mShareBtn;
    @BindView(R.id.iv_human)
    public ImageView ivHuman;
    @BindView(R.id.iv_animal)
    public ImageView ivAnimal;

    @Override
    public int[] getViewSize() {
        return viewSize;
    }

    @Override
    public ImageView getEffectImageView() {
        return mIvEffect;
    }

    @Override
    public ImageView getAnimalImageView() {
        return animalImg;
    }

    @OnClick(R.id.btn_save)
    public void onSaveClick() {
        // ignored while the result is still loading
        if (resumed) {
            return;
        }
        loadResultImage();
    }

    @OnClick(R.id.btn_share)
    public void onShareClick() {
        shareResult();
    }

    @Override
    public void onDestroy() {
        // The animator is cancelled before the base teardown so that its update listener stops
        // setting progress on this screen's seek bar.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        super.onDestroy();
    }
}
