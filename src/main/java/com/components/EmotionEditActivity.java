/*
 * Runs the screen where the user's picture is combined with a template chosen from a horizontal
 * list, then saved as an animated GIF or a JPEG and offered for sharing. launch passes the extras
 * that initData and readIntentImage read. The template list arrives in onEmotionsLoaded and the
 * user's bitmap arrives in onBitmapReady, and either may come first, so pendingBitmap and
 * selectedEmotion let whichever arrives second place the picture. Locked templates are covered by
 * mLayoutMask until a reward video unlocks them, and freeUseCount and rewardCount track free
 * switches and rewards. Back goes through the retain dialog, then the rate guide, then
 * closeWithAd, which opens MainActivity and finishes.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.lchad.gifflen.Gifflen;
import com.zentetec.common.utils.thread.ThreadPool;
import com.pelmero.relaxed.AdCache;
import com.pelmero.relaxed.AdReporter;
import com.pelmero.relaxed.AdSceneController;
import com.pelmero.relaxed.AdViewCallback;
import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.AppDirs;
import com.pelmero.relaxed.AppStateManager;
import com.pelmero.relaxed.BannerAdView;
import com.pelmero.relaxed.BitmapUtils;
import com.pelmero.relaxed.CancellableTask;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.DelayedRunnable;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.DownloadBean;
import com.pelmero.relaxed.DownloadCallback;
import com.pelmero.relaxed.Downloader;
import com.pelmero.relaxed.EmotListPresenter;
import com.pelmero.relaxed.EmotionCache;
import com.pelmero.relaxed.EmotionDataManager;
import com.pelmero.relaxed.EmotionModelAdapter;
import com.pelmero.relaxed.ExternalStorage;
import com.pelmero.relaxed.FeatureStatsCollector;
import com.pelmero.relaxed.FeatureStatsFactory;
import com.pelmero.relaxed.GifSaveThread;
import com.pelmero.relaxed.ImageLoadView;
import com.pelmero.relaxed.ImagePresenter;
import com.pelmero.relaxed.InterstitialAdPresenter;
import com.pelmero.relaxed.ItemClickHelper;
import com.pelmero.relaxed.LogUtil;
import com.pelmero.relaxed.OutputPaths;
import com.pelmero.relaxed.PageAdManager;
import com.pelmero.relaxed.PageAdPresenter;
import com.pelmero.relaxed.ResourceListView;
import com.pelmero.relaxed.ResultConsumer;
import com.pelmero.relaxed.RxChainBuilder;
import com.pelmero.relaxed.SchedulerProvider;
import com.pelmero.relaxed.StorageUtils;
import com.pelmero.relaxed.bean.EmotionBean;
import com.pelmero.relaxed.freestyle.FreeStyleContainerView;
import com.pelmero.relaxed.mvp.view.dialog.ShareDialog;
import com.pelmero.relaxed.mvp.view.fragment.ResultPageRetainFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情包编辑界面
 */


public class EmotionEditActivity extends BaseMvpActivity implements EmotListPresenter, ImageLoadView, FreeStyleContainerView.OnBitmapExchangeListener, AdViewCallback, BannerAdView {

    /**
     * The extra keys written here must match the ones initData and readIntentImage read. isFree is
     * stored as EXTRA_LOCK_FUN, and initData turns true into a starting rewardCount of 1 instead
     * of 0.
     */
    public static void launch(Activity context, String imgPath, int selIndex, String from, boolean isFree) {
        Intent intent = new Intent(context, EmotionEditActivity.class);
        intent.putExtra("extra_index", selIndex);
        intent.putExtra("EXTRA_IMG_PATH", imgPath);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_LOCK_FUN", isFree);
        context.startActivity(intent);

    }

    /**
     * These views are null until ButterKnife binds them to the layout, so no method below that
     * touches them may run before binding.
     */
    @BindView(R.id.rvModels)
    public RecyclerView mRvModels;
    @BindView(R.id.free_style_layout)
    public FreeStyleContainerView mFreeStyleLayout;
    /**
     * Shown by showLoading and hidden by hideLoading; several async paths below hide it when they
     * finish.
     */
    @BindView(R.id.ll_loading)
    public LoadingLayout mLoadingView;
    /**
     * Covers the canvas while the selected template is locked. Each place in this class that shows
     * it also hides mIvApply, and each place that hides it shows mIvApply, so applying is only
     * possible on an unlocked template.
     */
    @BindView(R.id.layout_mask)
    public ReportMaskLayout mLayoutMask;
    @BindView(R.id.btn_apply)
    public ImageView mIvApply;
    @BindView(R.id.tv_tab_1)
    public TextView mTvTab1;
    @BindView(R.id.tv_tab_2)
    public TextView mTvTab2;
    @BindView(R.id.mAdContainerView)
    public CardView mAdContainerView;

    /**
     * Built in initData over emotionBeans. onEmotionsLoaded clears and refills that list in place
     * rather than replacing it, so the field keeps pointing at the instance handed to the adapter.
     */
    public EmotionModelAdapter modelAdapter;
    public List<EmotionBean> emotionBeans = new ArrayList<>();
    public PageAdPresenter presenter;
    public FeatureStatsCollector pageStats;
    public InterstitialAdPresenter loader;
    public ImagePresenter imagePresenter;
    /**
     * Index into emotionBeans. It starts from the launch extra, is clamped in onEmotionsLoaded and
     * changes on each item click.
     */
    public int selectedIndex;
    /**
     * Template the canvas currently shows; null until the first non-empty list arrives, which is
     * the signal onBitmapReady checks.
     */
    public EmotionBean selectedEmotion;
    public String outputName;
    /**
     * Holds the JPEG save chain from onApplyImg so onDestroy can dispose it.
     */
    public CancellableTask disposable;
    /**
     * The user's picture, kept so that onEmotionsLoaded can place it when the bitmap arrived
     * before the templates.
     */
    public Bitmap pendingBitmap;
    /**
     * Last bitmap handed out by renderToBitmap.
     */
    public Bitmap cachedBitmap;
    /**
     * animUrl and bgUrl are copied from selectedEmotion on each selection and read by
     * loadAnimation and loadSelectedFrame, so they must be set before either is called.
     */
    public String animUrl;
    public String bgUrl;

    public boolean savePending;
    public boolean rewardAdShown;
    /**
     * Set once canShowAd passes its first checks, so the retain dialog is offered at most once per
     * activity instance.
     */
    public boolean retainDialogShown;
    public String fromSource;
    public boolean rateGuideShown;
    public boolean lockFun;
    /**
     * Template switches allowed without unlocking. The retain reward sets it to the current value
     * plus 3, and each selection decrements it while it is above zero.
     */
    public int freeUseCount;
    /**
     * Counts rewards; canShowAd offers the retain dialog only while it is below 2. Example:
     * launched with the lock extra true it starts at 1, so a single reward brings it to 2 and the
     * dialog stops appearing.
     */
    public double rewardCount;

    /**
     * Loads the template list and reports where the second tab's items begin in it.
     */
    public ResourceListView featureOne;

    /**
     * 按条件弹出结果页挽留弹窗
     *
     * @return 弹窗已弹出时为 true
     */
    public final boolean canShowAd() {
        // Returns true only when the retain dialog was set up, which tells onBackClick to stop
        // there.
        boolean rewardOk;
        // The checks run in this order: the global skip, a dialog already shown here, and more
        // than one showing recorded for this scene. retainDialogShown is set before rewardCount is
        // tested, so when rewardCount is already 2 or more this call returns false and later calls
        // return false at the second check.
        if (AdSceneController.shouldSkipAd()) {
            return false;
        } else if (retainDialogShown) {//避免重复弹出挽留弹窗
            return false;
        } else if (ResultPageRetainFragment.getShownTimes("FilterResult") > 1) {
            return false;
        } else {
            retainDialogShown = true;
        }
        // Example: rewardCount 0 or 1 gives true; after two rewards it is 2 and no dialog is
        // offered.
        rewardOk = rewardCount < 2;
        if (rewardOk) {
            ResultPageRetainFragment.newInstance(getSupportFragmentManager(), "emoji", "FilterResult")
                    .setListener(new ResultPageRetainFragment.Listener() {
                        @Override
                        public void onContinue() {
                            // rewardAdShown is assigned from the return value of requestUnlock. The
                            // task reads the field later, so the unlock only happens if
                            // requestUnlock reported that the ad was shown.
                            rewardAdShown = pageStats.requestUnlock(EmotionEditActivity.this, new DelayedRunnable(1) {

                                @Override
                                public void run() {//看视频对应处理
                                    // This grant runs each time the task runs, before the
                                    // rewardAdShown test. Example: freeUseCount 0 becomes 3, so
                                    // the next three template switches skip the lock check.
                                    setRewardFor(EmotionEditActivity.this, freeUseCount + 3);
                                    if (rewardAdShown) {
                                        // Unlock steps shared with the mask's watch button: count
                                        // the reward, unlock the template, resume animation, swap
                                        // mask for apply button and reload the animation layer.
                                        rewardCount++;
                                        EmotionDataManager.getInstance().unlockModel(selectedEmotion);
                                        mFreeStyleLayout.resumeGifBeans();
                                        mLayoutMask.setVisibility(View.GONE);
                                        mIvApply.setVisibility(View.VISIBLE);
                                        loadAnimation();
                                    }
                                }

                            });
                        }

                        @Override
                        public void onQuit() {
                            // Quitting from the dialog leaves through the same path as a normal
                            // back press.
                            closeWithAd();
                        }
                    });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int[] getAdPosition() {
        return new int[]{8388693, 0, 120, 0, 16};
    }

    @Override
    public ViewGroup getAdContainerView() {
        return mAdContainerView;
    }

    @Override
    public int getLayoutId() {
        return 2131492895;
    }


    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarView(R.id.statusBarView)
                .statusBarDarkFont(true).init();
    }

    /**
     * Relies on addPresenters having run first, because featureOne, imagePresenter, pageStats,
     * presenter and loader are all created there and are null before it.
     */
    @Override
    public void initData() {
        // Loading stays visible until one of the async paths calls hideLoading.
        showLoading();
        EmotionCache.init();
        selectedIndex = getIntent().getIntExtra("extra_index", 0);
        fromSource = getIntent().getStringExtra("EXTRA_FROM");
        lockFun = getIntent().getBooleanExtra("EXTRA_LOCK_FUN", false);
        // Example: a launch with the lock extra true gives rewardCount 1, leaving room for one
        // more reward before canShowAd stops offering the dialog.
        rewardCount = lockFun ? 1 : 0;
        // Requests the template list; onEmotionsLoaded is the method here that fills emotionBeans
        // from a loaded list.
        featureOne.loadEmotions(0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mRvModels.setLayoutManager(linearLayoutManager);
        modelAdapter = new EmotionModelAdapter(emotionBeans, this);
        mRvModels.setAdapter(modelAdapter);
        // The canvas ignores touches, so the user cannot move the layers placed on it.
        mFreeStyleLayout.setTouchable(false);

        // Starts loading the user's picture, which must come after imagePresenter exists.
        readIntentImage();
        ItemClickHelper.of(mRvModels).setOnItemClickListener((recyclerView, itemView, position, id) -> {
            // The old selected item is redrawn before the comparison, so clicking the current item
            // just refreshes it and returns without reloading anything.
            modelAdapter.notifyItemChanged(selectedIndex);
            if (position == selectedIndex) {
                return;
            }
            selectedIndex = position;
            modelAdapter.setSelectedPosition(selectedIndex);
            modelAdapter.notifyItemChanged(selectedIndex);//绘制背景选中状态
            selectedEmotion = emotionBeans.get(position);
            animUrl = selectedEmotion.getEmotAnimUrl();
            bgUrl = selectedEmotion.getEmotBgUrl();

            // The background loads for every selection, locked or not, so the mask can show it
            // blurred.
            loadSelectedFrame();

            // Free uses are spent on any template while some remain. Example: with freeUseCount 3,
            // three switches bring it to 0, and a fourth switch to a locked template shows the
            // mask.
            if (freeUseCount <= 0 && EmotionDataManager.getInstance().isUnlockRequired(selectedEmotion)) {
                mFreeStyleLayout.pauseGifBeans();
                mLayoutMask.setVisibility(View.VISIBLE);
                mIvApply.setVisibility(View.GONE);
            } else {
                if (freeUseCount > 0) {
                    freeUseCount--;
                }
                mLayoutMask.setVisibility(View.GONE);
                mIvApply.setVisibility(View.VISIBLE);
                mFreeStyleLayout.resumeGifBeans();

                // Reloads the animation layer for the newly chosen template.
                loadAnimation();
            }
        });

        mRvModels.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible child's adapter position decides the highlighted tab. scrollTo
                // is false so the highlight does not scroll the list back. Example: if the second
                // tab starts at 10 and the first visible item is 12, tab 1 is highlighted.
                if (mRvModels != null && recyclerView.getChildCount() > 0) {
                    try {
                        int v = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();

                        setSelectedTab(v < featureOne.getSecondTabStart() ? 0 : 1, false);
                    } catch (Exception e) {
                        Log.e("tag", "" + e.getMessage());
                    }
                }
            }
        });

        mLayoutMask.setReportInfo(fromSource, "emoji");
        mLayoutMask.setWatchAdBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Same unlock steps as the retain reward, but this path hides the loading view and
                // grants no free uses.
                rewardAdShown = pageStats.requestUnlock(EmotionEditActivity.this, new DelayedRunnable(1) {

                    @Override
                    public void run() {//看视频对应处理
                        hideLoading();
                        if (rewardAdShown) {
                            rewardCount++;
                            EmotionDataManager.getInstance().unlockModel(selectedEmotion);
                            mFreeStyleLayout.resumeGifBeans();
                            mLayoutMask.setVisibility(View.GONE);
                            mIvApply.setVisibility(View.VISIBLE);
                            loadAnimation();
                        }
                    }

                });
            }
        });

        // Both sizes come from the screen width in dp. Example: a 360 dp screen gives 348 and 336.
        int width = DensityUtils.pxToDp(this, DensityUtils.getScreenWidth()) - 12;
        presenter.loadAd(this, width, DensityUtils.pxToDp(this, DensityUtils.getScreenWidth()) - 24);
        loader.attach((Activity) this);

        AppStateManager.getInstance().setEnabled(false);
        AdReporter.getInstance().reportPageEvent("page", new String[]{"page", "page_result", "function", "Emotion"});
    }


    @Override
    public void addPresenters(List<ComponentItem> presenters) {
        featureOne = new ResourceListView(this);
        imagePresenter = new ImagePresenter(this);
        presenters.add(featureOne);
        presenters.add(imagePresenter);
        pageStats = FeatureStatsFactory.getInstance().create("emoji");
        presenters.add(pageStats);
        pageStats.attach((Activity) this);
        presenter = PageAdManager.getInstance().create("emoji");
        presenters.add(presenter);
        loader = new InterstitialAdPresenter(this, 2048L, "insCamResultback", null);
        presenters.add(loader);
        loader.attach((Activity) this);
    }

    @Override
    public void onEmotionsLoaded(List<EmotionBean> emojiBeansList) {
        // The old list is always cleared, so an empty result leaves no templates.
        emotionBeans.clear();
        if (emojiBeansList.size() != 0) {
            emotionBeans.addAll(emojiBeansList);
        }
        // An index passed to launch that is outside the loaded list falls back to the first
        // template, and an empty list leaves nothing selected.
        if (selectedIndex < 0 || selectedIndex >= emotionBeans.size()) {
            selectedIndex = 0;
        }
        // The selection is set on the adapter before the refresh, so the first redraw already
        // marks the right item.
        modelAdapter.setSelectedPosition(selectedIndex);
        modelAdapter.notifyDataSetChanged();
        // With no templates, selectedEmotion keeps its previous value, null on first load, so a
        // waiting picture keeps waiting.
        if (emotionBeans.isEmpty()) {
            return;
        }
        mRvModels.scrollToPosition(selectedIndex);
        selectedEmotion = emotionBeans.get(selectedIndex);
        animUrl = selectedEmotion.getEmotAnimUrl();
        bgUrl = selectedEmotion.getEmotBgUrl();

        // A non-null pendingBitmap means the picture came first; it is placed now on the chosen
        // template.
        if (pendingBitmap != null) {
            mFreeStyleLayout.addBitmapBean(pendingBitmap, 0.0f, true, selectedEmotion);
        }
        // For a locked template only the frame loads, so the mask can blur it, and animation is
        // paused; an unlocked one also gets its animation layer.
        if (EmotionDataManager.getInstance().isUnlockRequired(selectedEmotion)) {
            if (pendingBitmap != null) {
                loadSelectedFrame();
            }
            mLayoutMask.setVisibility(View.VISIBLE);
            mIvApply.setVisibility(View.GONE);
            mFreeStyleLayout.pauseGifBeans();
        } else {
            if (pendingBitmap != null) {
                loadSelectedFrame();
                loadAnimation();
            }
        }
    }

    @OnClick(R.id.ivBack)
    public void onBackClick() {
        if (canShowAd()) {
            return;
        }
        if (!rateGuideShown) {
            rateGuideShown = RateGuideView.showIfNeeded(this, (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), "ACTION_EMOTION");
            if (rateGuideShown) {
                return;
            }
        } else {
            rateGuideShown = false;
            RateGuideView.hideGuide();
        }
        closeWithAd();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @OnClick(R.id.btn_apply)
    public void onApplyImg() {
        // fileName is used only by the JPEG branch below.
        showLoading();
        String fileName = AppContext.getInstance().getImageDir();

        // A GIF is made when the canvas has a background image or a GIF layer; otherwise a single
        // JPEG is saved.
        if (mFreeStyleLayout.isBgImage() || mFreeStyleLayout.hasGifBean()) {
            mFreeStyleLayout.pauseGifBeans();
            final int frames = 12;
            final int duration = mFreeStyleLayout.getGifDurationTotal();
            // duration / frames is integer division before the float conversion. Example: duration
            // 1000 gives 83, so the twelve frames are rendered at 0, 83, 166 and so on up to 913.
            final float frame = duration / frames;
            LogUtil.d("wsLog", "duration: " + duration + "frame: " + frame);
            final Bitmap[] bitmaps = new Bitmap[frames];
            // All frames are rendered here on the calling thread before any work moves to the
            // background thread.
            for (int i = 0; i < frames; i++) {
                final float temFrame = i * frame;
                bitmaps[i] = renderToBitmap((long) temFrame);
                LogUtil.d("wsLog", "bitmaps size: " + i + "temFrame: " + temFrame);
            }

            final File outputFile = OutputPaths.createFile(EmotionEditActivity.this, 4, false);
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    final String path = outputFile.getAbsolutePath();
                    // The encoder's setters take the values as shown; the one given (int) frame
                    // receives the frame step computed above.
                    Gifflen.WwWWwWww encoder = new Gifflen.WwWWwWww();
                    encoder.wWwWWwWw(256);
                    encoder.WwWWwWww((int) frame);
                    encoder.wWwwwwWW(70);
                    encoder.wWwwWWwW(500);
                    encoder.WwwwWwww(500);
                    // Runs with the saved path s. inJustDecodeBounds makes decodeFile fill only
                    // the size fields of options without decoding pixels, and GifSaveThread takes
                    // the file, those options and the frames from there.
                    encoder.wWwWWwWw(s -> {
                        LogUtil.d("wsLog", "已保存gif到" + s);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(outputFile.getAbsolutePath(), options);
                        GifSaveThread asyncTask = new GifSaveThread(EmotionEditActivity.this, outputFile, options, bitmaps);
                        asyncTask.start();
                    });
                    // Encodes the twelve frames into the output file's path.
                    encoder.wWwWWwWw().encode(path, bitmaps);
                }
            });

        } else {
            // The map step saves the current canvas bitmap under a timestamped name. A failed save
            // throws IOException, which reaches the error handler and shows a storage message
            // instead of the share dialog.
            disposable = RxChainBuilder.just(fileName)
                    .map(outPath -> {
                        Bitmap bitmap = mFreeStyleLayout.getCurrentBitmap();
                        outputName = StorageUtils.fileNamePrefix + BitmapUtils.formatTimestamp(System.currentTimeMillis()) + ".jpg";
                        if (!BitmapUtils.saveBitmapToGallery(EmotionEditActivity.this, bitmap, outPath, outputName, uri -> {
                        })) {
                            throw new IOException("not saved: " + outPath);
                        }
                        return bitmap;
                    })
                    .observeOn(SchedulerProvider.getInstance().mainThread())
                    .subscribe((ResultConsumer<Bitmap>) bitmap -> {
                        hideLoading();
                        if (bitmap != null) {
                            showToast(this.getResources().getString(2131689806));
                            ShareDialog.showWithBitmap(this, bitmap, "emotion");
                        } else {
                            showToast(this.getResources().getString(2131689804));
                        }
                    }, error -> showStorageError());
        }

    }

    @OnClick({R.id.tv_tab_1, R.id.tv_tab_2})
    public void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_1:
                setSelectedTab(0, true);
                break;
            case R.id.tv_tab_2:
                setSelectedTab(1, true);
                break;
            default:
                break;
        }
    }

    public final void closeWithAd() {
        // The interstitial loader is disabled before anything else. adTask opens MainActivity only
        // while this activity is neither finishing nor destroyed, but always finishes it.
        loader.setEnabled(false);
        DelayedRunnable adTask = new DelayedRunnable(1) {
            @Override
            public void run() {
                if (!EmotionEditActivity.this.isFinishing() && !EmotionEditActivity.this.isDestroyed()) {
                    MainActivity.launch(EmotionEditActivity.this);
                }
                EmotionEditActivity.this.finish();
            }
        };
        AdCache.Entry ad = loader.getCachedAd();
        // The cached interstitial is skipped and the close task runs immediately only when
        // isFirstIn holds and the cached ad is present and unexpired. In every other case the
        // close task is given to showAd, which is expected to run it afterward.
        if (isFirstIn() && ad != null && !ad.isExpired()) {
            adTask.execute();
        } else {
            loader.show(this, adTask);
        }
    }

    public final void loadSelectedFrame() {
        // Whether external storage is available is passed as fetchResource's first flag, which
        // picks the download directory.
        fetchResource(ExternalStorage.isAvailable(this), bgUrl, new DownloadCallback<DownloadBean>() {

            @Override
            public void onProgress(long max, long cur) {

            }

            @Override
            public void onLoaded(DownloadBean presenterBean) {
                // The download can finish after the activity is destroyed; in that case the result
                // is dropped.
                if (isDestroyed()) {
                    return;
                }
                // decodeFile returns null for an unreadable file, and that null is passed on as
                // the background.
                final Bitmap bitmap = BitmapFactory.decodeFile(presenterBean.getLocalPath());
                mFreeStyleLayout.setBgBitmap(bitmap, null, true);
                if (EmotionDataManager.getInstance().isUnlockRequired(selectedEmotion)) {
                    mLayoutMask.setBlurBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void onBitmapReady(boolean fromMulti, Bitmap bitmap) {
        LogUtil.d("wsLog", String.valueOf(fromMulti));
        // Loading is hidden first, so it is hidden even when the bitmap is null and nothing is
        // placed.
        hideLoading();
        if (bitmap == null) {
            return;
        }
        // The canvas places layers in its laid-out rect, so a picture that comes first waits for
        // the layout.
        if (!mFreeStyleLayout.layoutDone) {
            mFreeStyleLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself before re-entering, so the retry runs once, on
                    // the first layout change.
                    v.removeOnLayoutChangeListener(this);
                    onBitmapReady(fromMulti, bitmap);
                }
            });
            return;
        }
        pendingBitmap = bitmap;
        // Before the templates are loaded the picture waits; onEmotionsLoaded places it.
        if (selectedEmotion == null) {
            return;
        }
        // Templates are already loaded here, so the picture is placed at once and the mask or
        // animation is chosen by the lock state.
        loadSelectedFrame();
        mFreeStyleLayout.addBitmapBean(pendingBitmap, 0.0f, true, selectedEmotion);
        if (EmotionDataManager.getInstance().isUnlockRequired(selectedEmotion)) {
            mLayoutMask.setVisibility(View.VISIBLE);
            mIvApply.setVisibility(View.GONE);
        } else {
            loadAnimation();
        }
    }

    public Bitmap renderToBitmap(long frameTime) {
        LogUtil.d("wsLog", String.valueOf(frameTime));
        // Returns null when the activity is finishing or the canvas is gone.
        if (isFinishing() || mFreeStyleLayout == null) {
            return null;
        }

        Bitmap renredBitmap;
        // Without a background image or GIF layer, one mutable ARGB_8888 copy of the current
        // bitmap is made on the first call and returned by every later call, so those calls share
        // one Bitmap. Otherwise a frame is rendered at frameTime and becomes the cached one.
        if (!mFreeStyleLayout.isBgImage() && !mFreeStyleLayout.hasGifBean()) {
            LogUtil.d("wsLog", "hasGifBg");
            if (cachedBitmap == null) {
                cachedBitmap = mFreeStyleLayout.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
            }
            renredBitmap = cachedBitmap;
        } else {
            LogUtil.d("wsLog", "noGifBg");
            renredBitmap = mFreeStyleLayout.renderToBitmap(frameTime);
            cachedBitmap = renredBitmap;
        }
        return renredBitmap;
    }

    /**
     * Static helpers that read or change one instance's state on its behalf. The setters return
     * the value they assign, and incrementRewardCount returns the count before the increment.
     */
    public static void showStorageErrorFor(EmotionEditActivity EmotionEditActivity) {
        EmotionEditActivity.showStorageError();
    }

    public static boolean setStoragePendingFor(EmotionEditActivity EmotionEditActivity, boolean savePending) {
        return EmotionEditActivity.savePending = savePending;
    }

    public static boolean isRewardAdShownFor(EmotionEditActivity EmotionEditActivity) {
        return EmotionEditActivity.rewardAdShown;
    }

    public static boolean setRewardAdShownFor(EmotionEditActivity EmotionEditActivity, boolean rewardAdShown) {
        return EmotionEditActivity.rewardAdShown = rewardAdShown;
    }

    public static void finishFor(EmotionEditActivity EmotionEditActivity) {
        EmotionEditActivity.closeWithAd();
    }

    /**
     * Also used by the retain reward to grant free template switches.
     */
    public static int setRewardFor(EmotionEditActivity EmotionEditActivity, int freeUseCount) {
        return EmotionEditActivity.freeUseCount = freeUseCount;
    }

    public static int getFreeUseCount(EmotionEditActivity EmotionEditActivity) {
        return EmotionEditActivity.freeUseCount;
    }

    public static double incrementRewardCount(EmotionEditActivity EmotionEditActivity) {
        return EmotionEditActivity.rewardCount++;
    }

    public static ResourceListView getFeatureOne(EmotionEditActivity EmotionEditActivity) {
        return EmotionEditActivity.featureOne;
    }

    public static void loadAnimationFor(EmotionEditActivity EmotionEditActivity) {
        EmotionEditActivity.loadAnimation();
    }

    public static EmotionBean getSelectedEmotion(EmotionEditActivity EmotionEditActivity) {
        return EmotionEditActivity.selectedEmotion;
    }

    public static FeatureStatsCollector getPageStats(EmotionEditActivity EmotionEditActivity) {
        return EmotionEditActivity.pageStats;
    }

    public static void setSelectedTabFor(EmotionEditActivity EmotionEditActivity, int index, boolean scrollTo) {
        EmotionEditActivity.setSelectedTab(index, scrollTo);
    }

    /**
     * All canvas layers are removed before the new one is fetched. hideLoading runs as soon as the
     * fetch starts, not when it finishes.
     */
    public final void loadAnimation() {
        mFreeStyleLayout.removeAllBeans();
        fetchResource(ExternalStorage.isAvailable(this), animUrl, new DownloadCallback<DownloadBean>() {

            @Override
            public void onProgress(long max, long cur) {

            }

            @Override
            public void onLoaded(DownloadBean presenterBean) {
                if (isDestroyed()) {
                    return;
                }
                final String filePath = presenterBean.getLocalPath();
                // Templates of type 2 get their file decoded as a bitmap layer; every other type
                // passes the file path as a text layer.
                if (selectedEmotion.getEmotType() == 2) {
                    mFreeStyleLayout.addBitmapBean(BitmapFactory.decodeFile(filePath), 0, false, selectedEmotion);
                } else {
                    mFreeStyleLayout.addTextBean(filePath, 0f, selectedEmotion);
                }
            }
        });
        hideLoading();
    }

    public final void readIntentImage() {
        // With no path extra the picture is read from the intent's data Uri through MediaStore. On
        // IOException only the stack trace is printed and imagePresenter receives nothing.
        String imgPath = getIntent().getStringExtra("EXTRA_IMG_PATH");
        if (TextUtils.isEmpty(imgPath)) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getData());
                imagePresenter.loadBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            imagePresenter.loadPath(imgPath);
        }
    }

    public final void showStorageError() {
        // Runs on the UI thread because it shows toasts and hides the loading view. The message is
        // chosen in order: storage full, then missing permission, then a generic failure.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (StorageUtils.isStorageFull()) {
                    Toast toast = Toast.makeText(AppContext.getContext(), "存储空间不足", Toast.LENGTH_SHORT);
                    toast.show();

                } else if (!StorageUtils.hasStoragePermission()) {
                    Toast toast = Toast.makeText(AppContext.getContext(), "没有读写存储卡权限", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(AppContext.getContext(), "存储失败，请重试", Toast.LENGTH_SHORT);
                    toast.show();
                }
                // Clears the pending-save flag after the message is shown.
                setStoragePendingFor(EmotionEditActivity.this, false);
                hideLoading();
            }
        });
    }

    /**
     * 下载资源到本地，文件已存在时直接回调
     *
     * @param isGif    为 true 时存到 .emotion 目录，否则存到外部缓存目录
     * @param url      资源地址
     * @param callback 下载回调
     */
    public final void fetchResource(boolean isGif, String url, final DownloadCallback<DownloadBean> callback) {
        // The local file name is the last URL segment, so two URLs ending in the same name share
        // one file. Example: a URL ending in a/b/c.png is stored as c.png in the chosen directory.
        String saveDirectory = isGif ? AppDirs.getDir(EmotionEditActivity.this, ".emotion", false) : getExternalCacheDir().getAbsolutePath();
        String[] urlPath = url.split("/");
        final String filePath = saveDirectory + File.separator + urlPath[urlPath.length - 1];
        File file = new File(filePath);
        DownloadBean presenterBean = new DownloadBean();
        presenterBean.setLocalPath(filePath);
        presenterBean.setUrl(url);
        // A file already on disk is reported straight to the callback on the calling thread, with
        // no download.
        if (file.exists()) {
            callback.onLoaded(presenterBean);
        } else {
            Downloader.getInstance().download(presenterBean, callback);
        }
    }

    public void showGif(File outFile) {
        ShareDialog.showWithGif(this, outFile.getAbsolutePath(), "gif");
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void onStateChanged(boolean isFeatureOne, boolean isLock) {
    }

    public final void setSelectedTab(int index, boolean scrollTo) {
        // The selected tab gets the highlight colour and the first underline drawable; any other
        // tab gets the grey colour and the default drawable.
        mTvTab1.setTextColor(index == 0 ? Color.parseColor("#FF5462") : Color.parseColor("#81888F"));
        mTvTab2.setTextColor(index == 1 ? Color.parseColor("#FF5462") : Color.parseColor("#81888F"));

        Drawable drawable = getResources().getDrawable(2131231550);
        Drawable drawableDef = getResources().getDrawable(2131231551);

        // setCompoundDrawables uses the drawables' bounds as they are, so the bounds are set from
        // the minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawableDef.setBounds(0, 0, drawableDef.getMinimumWidth(), drawableDef.getMinimumHeight());
        mTvTab1.setCompoundDrawables(null, null, null, index == 0 ? drawable : drawableDef);
        mTvTab2.setCompoundDrawables(null, null, null, index == 1 ? drawable : drawableDef);

        // Scroll-driven calls only restyle the tabs; only clicks move the list.
        if (!scrollTo) {
            return;
        }
        switch (index) {
            case 0:
                // scrollToPositionWithOffset with offset 0 puts the item at the list's start edge;
                // example: tab 1 with a second-tab start of 10 puts item 10 first. An index other
                // than 0 or 1 scrolls nothing and leaves both tabs grey.
                mRvModels.scrollToPosition(0);
                ((LinearLayoutManager) mRvModels.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                break;
            case 1:
                mRvModels.scrollToPosition(featureOne.getSecondTabStart());
                ((LinearLayoutManager) mRvModels.getLayoutManager()).scrollToPositionWithOffset(featureOne.getSecondTabStart(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * The ad callbacks below take no action on this screen.
     */
    public void onAdLoaded() {

    }

    @Override
    public void onAdClose() {

    }

    public void onAdFailed() {

    }

    @Override
    public void onAdLoad(String code) {

    }

    @Override
    public void onDestroy() {
        // The save chain is disposed so its main-thread consumer does not touch views after
        // destruction; the banner presenter is released before the superclass teardown.
        if (disposable != null) {
            disposable.dispose();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the banner presenter when it exists.
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    /**
     * Reordering layers needs no action here.
     */
    @Override
    public void onBeanReordered(int fromPosition, int toPosition) {

    }
}
