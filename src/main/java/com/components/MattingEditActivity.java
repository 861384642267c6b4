/*
 * Edits a matting result: the user's photo is loaded as a movable cut-out element and placed over
 * a template preview chosen from a horizontal list grouped under four tabs, and the composed
 * layout can then be saved or shared. When the template list arrives in showMaterialItems, the
 * list is grouped, the selected template's two resources start loading and the photo is read. The
 * loading, pendingLoad and coverPending flags are shared between these three loads, so the overlay
 * hides only when all of them have finished and the preview is laid out only after both template
 * loads are done. Locked templates go through an unlock dialog and a rewarded ad; if the user does
 * not unlock, the previous selection comes back. Back navigation may first undo apply, offer a
 * retain page or a rate guide, and shows an interstitial before returning to the main screen.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.ui.widget.image.RoundImageView;
import com.zentetec.common.utils.thread.ThreadPool;
import com.pelmero.relaxed.ActivityTracker;
import com.pelmero.relaxed.AdReporter;
import com.pelmero.relaxed.AdSceneController;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.AppStateManager;
import com.pelmero.relaxed.InterstitialAdPresenter;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.BaseRecyclerAdapter;
import com.pelmero.relaxed.ThreadTask;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.CancellableTask;
import com.pelmero.relaxed.EditView;
import com.pelmero.relaxed.FeatureStatsFactory;
import com.pelmero.relaxed.FunctionResultTracker;
import com.pelmero.relaxed.ImageLoader;
import com.pelmero.relaxed.ItemClickListener;
import com.pelmero.relaxed.ItemViewHolder;
import com.pelmero.relaxed.LoadCallback;
import com.pelmero.relaxed.LoadResult;
import com.pelmero.relaxed.MaterialItem;
import com.pelmero.relaxed.MattingPresenter;
import com.pelmero.relaxed.MattingView;
import com.pelmero.relaxed.GalleryScanner;
import com.pelmero.relaxed.PermissionHelper;
import com.pelmero.relaxed.PreviewSize;
import com.pelmero.relaxed.ResultConsumer;
import com.pelmero.relaxed.RxChainBuilder;
import com.pelmero.relaxed.SaveImagePresenter;
import com.pelmero.relaxed.SchedulerProvider;
import com.pelmero.relaxed.TabSelectionState;
import com.pelmero.relaxed.UnlockAdHelper;
import com.pelmero.relaxed.ToastUtil;
import com.pelmero.relaxed.mvp.view.dialog.ShareDialog;
import com.pelmero.relaxed.mvp.view.dialog.UnlockFunTextDialog;
import com.pelmero.relaxed.mvp.view.fragment.ResultPageRetainFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MattingEditActivity extends BaseMvpActivity implements EditView, MattingView, ItemClickListener {
    /**
     * These are converted from dp once, when the class loads. roundRadius rounds the thumbnail
     * corners, itemSpacing is the gap between thumbnails, and elementMaxSize caps the longer side
     * of the cut-out element.
     */
    public static final int roundRadius = DensityUtils.dpToPx(AppContext.getContext(), 8.0F);
    public static final int itemSpacing = DensityUtils.dpToPx(AppContext.getContext(), 10.0F);
    public static final int elementMaxSize = DensityUtils.dpToPx(AppContext.getContext(), 180.0F);

    /**
     * Created in showMaterialItems and null before that, which is why tryShowResultPage checks it.
     */
    public BaseRecyclerAdapter<MaterialItem, ItemViewHolder> adapter;

    @BindView(R.id.content_layout)
    public FrameLayout mContentLayout;
    @BindView(R.id.element_view)
    public RuleLineElementContainerView mElementContainerView;
    @BindView(R.id.iv_apply)
    public ImageView mIvApply;
    @BindView(R.id.iv_cover)
    public ImageView mIvCover;
    @BindView(R.id.iv_preview)
    public ImageView mIvPreview;
    @BindView(R.id.ll_bg_type)
    public View mLlBgType;
    @BindView(R.id.loading_view)
    public View mLoadingView;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_car)
    public TextView mTvCar;
    @BindView(R.id.indicator_car)
    public View mIndicatorCar;
    @BindView(R.id.tv_landscape)
    public TextView mTvLandscape;
    @BindView(R.id.indicator_landscape)
    public View mIndicatorLandscape;
    @BindView(R.id.tv_zhufu)
    public TextView mTvZhufu;
    @BindView(R.id.indicator_zhufu)
    public View mIndicatorZhufu;
    @BindView(R.id.tv_nature)
    public TextView mTvNature;
    @BindView(R.id.indicator_nature)
    public View mIndicatorNature;

    /**
     * Both presenters are created in addPresenters.
     */
    public MattingPresenter presenter;
    public SaveImagePresenter savePresenter;
    public MaterialItem currentItem;
    /**
     * Set by apply while the element is locked for saving; the next back press restores editing
     * instead of leaving.
     */
    public boolean rateShown;

    /**
     * Holds the result of showing the unlock ad, or is forced true on the free path.
     * applySelection reads it and then clears it.
     */
    public boolean adRewarded;
    public UnlockAdHelper unlockTemplateAd;

    /**
     * coverPending and pendingLoad are true while the selected template's cover load or main
     * resource load is still outstanding. updatePreview returns early while either one is set.
     */
    public boolean coverPending = false;
    public boolean pendingLoad;

    /**
     * previousIndex is the selection before the last click and is restored when an unlock is
     * declined. pendingIndex keeps that declined index so the retain-page reward can reapply it.
     */
    public int previousIndex;
    public int pendingIndex;
    public int selectedIndex;
    /**
     * Raised by 3 on each retain-page ad callback. Any selection that skips the unlock dialog
     * while this is positive uses up one, whether or not that item was unlockable.
     */
    public int freeUnlocks;
    /**
     * True while the user's photo is loading; cleared in onBitmapReady or when reading it fails.
     */
    public boolean loading;
    /**
     * Stored only when a permission request is made, and run when request code 4008 comes back. It
     * is never cleared, so a later result with that code runs it again.
     */
    public ThreadTask pendingCallback;

    /**
     * Dismissed at the start of applySelection when it is set.
     */
    public TabSelectionState tabState;
    /**
     * 标记是否展示过评分界面
     */
    public boolean rateGuideShown;
    /**
     * 前端UI：列表项集合
     */
    public List<MaterialItem> items = new ArrayList<>();
    /**
     * 前端UI：抠图编辑的目标位图
     */
    public Bitmap bitmap;
    /**
     * 来源
     */
    public String fromSource;

    /**
     * The interstitial presenter shown by exitToMain. It is attached both in addPresenters and in
     * initData.
     */
    public InterstitialAdPresenter insCamTracker;
    /**
     * 分组计数
     */
    public int carCount, landscapeCount, zhufuCount, natureCount;
    /**
     * The pending share-capture chain. It is disposed before each new share and in onDestroy.
     */
    public CancellableTask disposable;
    public boolean lockFun;
    /**
     * Starts at 1 when the activity is launched with the lock flag and at 0 otherwise, and goes up
     * by one each time the unlock ad reports a reward. The retain page is offered only while it is
     * below 2.
     */
    public int lockFlag;

    /**
     * Set once the retain page has been shown, so a later back press never shows it again.
     */
    public boolean adShowing;
    /**
     * Counts the ResultShow events sent and is also sent as their ResultShowTime. shownIds holds
     * the item ids already reported, so each item is counted only once.
     */
    public int resultShowCount;
    public Set<String> shownIds;
    /**
     * The sized cut-out element. It is null until the photo has loaded, and resetEditState puts it
     * back into the container.
     */
    public PreviewSize currentItemPreview;

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarView(R.id.status_bar_view)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void initData() {
        AppContext.init(this);
        // This index is a position in the tracker's own item list; groupItems maps it to a
        // position in the grouped list.
        selectedIndex = getIntent().getIntExtra("extra_index", 0);
        fromSource = getIntent().getStringExtra("EXTRA_FROM");
        lockFun = getIntent().getBooleanExtra("EXTRA_LOCK_FUN", false);
        lockFlag = lockFun ? 1 : 0;

        // Created before presenter.init so that any result-show report that follows finds the set.
        shownIds = new HashSet<>();
        presenter.init();

        insCamTracker.attach((Activity) this);

        Analytics.onEvent("PSEdit", new String[]{"FunctionEntrance", fromSource});
        AppStateManager.getInstance().setEnabled(false);
        AdReporter.getInstance().reportPageEvent("page", new String[]{"page", "page_result", "function", "PS"});
    }

    /**
     * Turns the tracker off, then shows the interstitial. Its callback opens the main screen only
     * if this activity is still alive, but it finishes the activity in every case.
     */
    public final void exitToMain() {
        insCamTracker.setEnabled(false);
        insCamTracker.show(this, new ThreadTask(ThreadTask.MAIN) {
            @Override
            public void run() {
                if (!MattingEditActivity.this.isFinishing() && !MattingEditActivity.this.isDestroyed()) {
                    MainActivity.launch(MattingEditActivity.this);
                }
                MattingEditActivity.this.finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4008 is the one used by requestStoragePermission. The stored callback
        // checks the permission again itself, and the gallery scan runs off the UI thread whether
        // or not the permission was granted. onRequestPermissionsResult handles this code in the
        // same way.
        if (requestCode == 4008) {
            ThreadTask callback = pendingCallback;
            if (callback != null) {
                callback.execute();
            }
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    GalleryScanner.getInstance().scan();
                }
            });
        }
    }

    @OnClick(R.id.iv_apply)
    public void onApplyClick(View v) {
        // Locks the element before saving, and rateShown makes the next back press restore
        // editing.
        rateShown = true;
        mElementContainerView.clearElement();
        mElementContainerView.setEditable(false);
        onSaveClick();
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        if (rateShown) {
            resetEditState();
            return;
        }
        if (tryShowResultPage()) return;
        if (!rateGuideShown) {
            rateGuideShown = RateGuideView.showIfNeeded(this, (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), "ACTION_MATTING");
            if (rateGuideShown) return;
        } else {
            rateGuideShown = false;
            RateGuideView.hideGuide();
        }
        exitToMain();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public void onDestroy() {
        // Disposes the share chain so a capture still running does not open a dialog after the
        // activity is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4008) {
            ThreadTask callback = pendingCallback;
            if (callback != null) {
                callback.execute();
            }
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    GalleryScanner.getInstance().scan();
                }
            });
        }
    }

    @Override
    public void onBitmapReady(boolean result, Bitmap resultBitmap) {
        loading = false;
        if (!pendingLoad && !coverPending) {
            onResourceReady();
        }
        if (result) {
            bitmap = resultBitmap;
            int maxWidth;
            int maxHeight;
            int bpWidth = resultBitmap.getWidth();
            int bpHeight = resultBitmap.getHeight();
            if (bpWidth > bpHeight) {
                maxWidth = elementMaxSize;
                maxHeight = (int) (bpHeight * elementMaxSize * 1.0f / bpWidth);
            } else {
                maxHeight = elementMaxSize;
                maxWidth = (int) (bpWidth * maxHeight * 1.0f / bpHeight);
            }
            currentItemPreview = new PreviewSize(maxWidth, maxHeight, bitmap);
            mElementContainerView.setElement(currentItemPreview);
        }
    }

    @Override
    public Bitmap captureBitmap() {
        mContentLayout.setDrawingCacheEnabled(true);
        mContentLayout.buildDrawingCache();
        Bitmap bitmap = null;
        try {
            Bitmap drawingCache = mContentLayout.getDrawingCache();
            if (drawingCache != null) {
                bitmap = drawingCache.copy(Bitmap.Config.ARGB_8888, true);
            }
        } catch (Exception ignored) {
        }
        mContentLayout.destroyDrawingCache();
        mContentLayout.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public void onShareButtonClick() {
        mIvApply.setImageResource(R.drawable.btn_share_default);
        onShareClick();
    }

    @Override
    public void onAdLoad(String entranceId) {
    }

    @Override
    public void onShowLoading() {
        super.showLoading();
        setLoadingVisible(true);
    }

    @Override
    public void onResourceReady() {
        super.hideLoading();
        setLoadingVisible(false);
    }

    /**
     * Every path ends in applySelection through the callback. The dialog appears only when there
     * are no free unlocks left and the tracker reports the item as unlockable.
     */
    public void onItemSelected(MaterialItem item) {
        currentItem = item;
        ThreadTask callback = new ThreadTask(ThreadTask.MAIN) {
            @Override
            public void run() {
                applySelection();
            }
        };
        if (freeUnlocks <= 0 && FunctionResultTracker.getInstance().isUnlockable(item)) {
            UnlockFunTextDialog.showWithButtons(this, R.string.features_result_lock_titile, R.string.unlock,
                    -1, view -> {
                        VdsAgent.lambdaOnClick(view);
                        // The callback may run later, so applySelection reads whatever show
                        // returned here.
                        adRewarded = unlockTemplateAd.show(this, callback);
                        if (adRewarded) {
                            lockFlag++;
                        }

                        recordResultShow("ADWatched", item);
                        Analytics.onEvent("PSEditItemUnlock", new String[]{"FunctionEntrance", fromSource});
                    }, view -> {
                        VdsAgent.lambdaOnClick(view);
                        // The other button runs the callback directly, with adRewarded as it was
                        // last set; when that is false, the list goes back to previousIndex.
                        callback.execute();
                    });
            Analytics.onEvent("PSEditItemUnlockPopup", new String[]{"FunctionEntrance", fromSource});

        } else {
            if (freeUnlocks > 0) {
                freeUnlocks--;
            }
            // Forcing adRewarded to true before running the callback makes applySelection load the
            // item at once. The entrance reported is CheckOpen while the ad scene is on, ADWatched
            // for the first report in this session, and ResultPreview after that.
            adRewarded = true;
            callback.execute();
            if (AdSceneController.isEnabled()) {
                recordResultShow("CheckOpen", item);
            } else if (resultShowCount == 0) {
                recordResultShow("ADWatched", item);
            } else {
                recordResultShow("ResultPreview", item);
            }
        }
    }

    @Override
    public String getPageName() {
        return "matting_result";
    }

    @Override
    public void addPresenters(List<ComponentItem> presenterStack) {
        unlockTemplateAd = FeatureStatsFactory.getInstance().create("unlockTemplatead");
        presenterStack.add(unlockTemplateAd);
        unlockTemplateAd.init((Activity) this);

        presenter = new MattingPresenter(this);
        presenterStack.add(presenter);

        savePresenter = new SaveImagePresenter(this);
        presenterStack.add(savePresenter);
        insCamTracker = new InterstitialAdPresenter(this, 2048L, "insCamResultback", null);
        presenterStack.add(insCamTracker);
        insCamTracker.attach((Activity) this);

    }

    @Override
    public void showError() {
        showToast(getString(R.string.matting_error));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_layout;
    }

    /**
     * Rebuilds items in the order car (type 2), landscape (3), zhufu (4), nature (5); items of any
     * other type are dropped. While grouping, it records which group holds the item being shown
     * and that item's zero-based place within the group, because the offset is taken before the
     * count goes up.
     */
    public final void groupItems(List<MaterialItem> datas) {
        if (datas == null) return;
        items.clear();
        List<MaterialItem> groupCar = new ArrayList<>();
        List<MaterialItem> groupLandscape = new ArrayList<>();
        List<MaterialItem> groupZhuFu = new ArrayList<>();
        List<MaterialItem> groupNature = new ArrayList<>();

        // The index passed in the launch intent refers to the tracker's own item list, not to the
        // grouped list built here, so the item is looked up there first and its position is worked
        // out again below. An index outside that list falls back to its first item.
        if (selectedIndex < 0 || selectedIndex >= datas.size()) {
            selectedIndex = 0;
        }
        MaterialItem currentShown = (MaterialItem) FunctionResultTracker.getInstance().getItems().get(selectedIndex);
        // If the item is not found, these defaults keep the selection at position 0 on the car
        // tab.
        int group = 1;
        int offset = 0;
        for (MaterialItem item : datas) {
            switch (item.getType()) {
                case 2:
                    groupCar.add(item);
                    if (item.getId().equals(currentShown.getId())) {
                        offset = carCount;
                        group = 1;
                    }
                    carCount++;
                    break;
                case 3:
                    groupLandscape.add(item);
                    if (item.getId().equals(currentShown.getId())) {
                        offset = landscapeCount;
                        group = 2;
                    }
                    landscapeCount++;
                    break;
                case 4:
                    groupZhuFu.add(item);
                    if (item.getId().equals(currentShown.getId())) {
                        offset = zhufuCount;
                        group = 3;
                    }
                    zhufuCount++;
                    break;
                case 5:
                    groupNature.add(item);
                    if (item.getId().equals(currentShown.getId())) {
                        offset = natureCount;
                        group = 4;
                    }
                    natureCount++;
                    break;
            }
        }
        items.addAll(groupCar);
        items.addAll(groupLandscape);
        items.addAll(groupZhuFu);
        items.addAll(groupNature);


        int indicator;
        // selectedIndex becomes the offset plus the sizes of the groups before it. For example,
        // with 3 car and 5 landscape items, the second zhufu item (offset 1) ends up at 1+3+5=9,
        // on tab 2.
        switch (group) {
            default:
            case 1:
                indicator = 0;
                selectedIndex = offset;
                break;
            case 2:
                indicator = 1;
                selectedIndex = offset + carCount;
                break;
            case 3:
                indicator = 2;
                selectedIndex = offset + carCount + landscapeCount;
                break;
            case 4:
                indicator = 3;
                selectedIndex = offset + carCount + landscapeCount + zhufuCount;
                break;
        }
        // Highlights the tab without scrolling; showMaterialItems scrolls to the item itself.
        setCurrentTab(indicator, false);
    }

    @Override
    public void showMaterialItems(List<MaterialItem> datas) {
        // groupItems has to run first, because it sets selectedIndex, which loadSelectedItem and
        // the adapter read.
        groupItems(datas);
        loadSelectedItem();
        adapter = new BaseRecyclerAdapter<MaterialItem, ItemViewHolder>(R.layout.item_result_template, items) {

            @Override
            public void convert(@NonNull ItemViewHolder holder, MaterialItem item) {
                RoundImageView roundImageView = (RoundImageView) holder.getView(R.id.img);
                roundImageView.setRadius(roundRadius);
                // A positive resource id means a bundled drawable; otherwise the thumbnail is
                // loaded from the item's URL.
                if (item.getResId() > 0) {
                    roundImageView.setImageResource(item.getResId());
                } else {
                    ImageLoader.with(MattingEditActivity.this.getApplicationContext())
                            .load(item.getUrl())
                            .into(roundImageView);
                }
                // The bottom marker shows only on the selected position; the full notify after
                // each click redraws it.
                holder.setVisibility(R.id.iv_bottom, holder.getAdapterPosition() == selectedIndex);
            }
        };
        adapter.setOnItemClickListener((itemViewHolder, view, i) -> {
            // The previous index is kept so that a declined unlock can restore it.
            previousIndex = selectedIndex;
            selectedIndex = i;
            mIvApply.setImageResource(R.drawable.btn_apply_selector);
            onItemSelected(items.get(selectedIndex));
            adapter.notifyDataSetChanged();
            // The item position is reported 1-based.
            Analytics.onEvent("PSEditItem", new String[]{"FunctionEntrance", fromSource, "PSItem",
                    "" + (i + 1)});

        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets a right gap and only the first item also gets a left gap, so the
                // two edges and every gap between items are the same width.
                int position = parent.getLayoutManager().getPosition(view);
                outRect.right = itemSpacing;
                if (position == 0) {
                    outRect.left = itemSpacing;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.scrollToPosition(selectedIndex);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mRecyclerView != null) {
                    if (recyclerView.getChildCount() > 0) {
                        try {
                            // The tab follows the first visible child. For example, with 3 car and
                            // 5 landscape items, position 4 selects tab 1. A position past all the
                            // groups gives 4, which highlights no tab, and NO_POSITION (-1) falls
                            // into tab 0.
                            int currentPosition = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                            int indicator;
                            if (currentPosition < carCount) {
                                indicator = 0;
                            } else if (currentPosition < carCount + landscapeCount) {
                                indicator = 1;
                            } else if (currentPosition < carCount + landscapeCount + zhufuCount) {
                                indicator = 2;
                            } else if (currentPosition < carCount + landscapeCount + zhufuCount + natureCount) {
                                indicator = 3;
                            } else {
                                indicator = 4;
                            }
                            setCurrentTab(indicator, false);
                        } catch (Exception e) {
                            Log.e("tag", e.getMessage() + "");
                        }
                    }
                }
            }
        });

        // The photo load starts only after the template loads have begun. The first report uses
        // CheckOpen while the ad scene is on, ADWatched if the activity was launched with the lock
        // flag, and ResultPreview otherwise.
        loadImage();
        MaterialItem selected = items.get(selectedIndex);
        if (AdSceneController.isEnabled()) {
            recordResultShow("CheckOpen", selected);
        } else if (lockFun) {
            recordResultShow("ADWatched", selected);
        } else {
            recordResultShow("ResultPreview", selected);
        }

    }

    public final void resetEditState() {
        rateShown = false;
        mElementContainerView.setElement(currentItemPreview);
        mElementContainerView.setEditable(true);
    }

    public final void applySelection() {
        // A rewarded selection is recorded with the tracker and loaded; otherwise the declined
        // index is kept in pendingIndex and the earlier one is restored. adRewarded is then
        // cleared so that the next selection starts from false.
        if (tabState != null) {
            tabState.dismiss();
        }
        if (adRewarded) {
            FunctionResultTracker.getInstance().recordShow(currentItem);
            loadSelectedItem();
        } else {
            // 未解锁时回退到之前的选中项
            pendingIndex = selectedIndex;
            selectedIndex = previousIndex;
            adapter.notifyDataSetChanged();
        }
        adRewarded = false;
        resetEditState();
    }

    public final void updatePreview() {
        // Runs only once both template loads are done. The item size must be "w:h" with integer
        // parts.
        if (pendingLoad || coverPending) return;
        MaterialItem item = items.get(selectedIndex);
        String s = item.getSize();
        String[] split = s.split(":");
        int w = Integer.valueOf(split[0]);
        int h = Integer.valueOf(split[1]);

        // The preview area is the screen width by the screen height, minus 154 dp and the status
        // bar. The template is fitted inside it. For example, in a 1080x1800 area (ratio 0.6),
        // "3:4" (0.75) keeps the width at 1080 and gives a height of 1440. "9:16" (0.5625) keeps
        // the height at 1800 and gives a width of 1012.
        int maxWidth = DensityUtils.getScreenWidth();
        int maxHeight = DensityUtils.getScreenHeight() - DensityUtils.dpToPx(this, 154.0F) - DensityUtils.getStatusBarHeight();

        if (w * 1.0f / h >= maxWidth * 1.0f / maxHeight) {
            maxHeight = (int) (h * maxWidth * 1.0f / w);
        } else {
            maxWidth = (int) (w * maxHeight * 1.0f / h);
        }
        ViewGroup.LayoutParams layoutParams = mIvPreview.getLayoutParams();
        layoutParams.width = maxWidth;
        layoutParams.height = maxHeight;
        mIvPreview.setLayoutParams(layoutParams);

        // The cover and the element container get the same size as the preview so that all three
        // line up.
        layoutParams = mIvCover.getLayoutParams();
        layoutParams.width = maxWidth;
        layoutParams.height = maxHeight;
        mIvCover.setLayoutParams(layoutParams);
        // loadSelectedItem may have hidden the container while no element existed yet.
        if (mElementContainerView.getVisibility() != View.VISIBLE) {
            mElementContainerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mElementContainerView, View.VISIBLE);
        }
        layoutParams = mElementContainerView.getLayoutParams();
        layoutParams.width = maxWidth;
        layoutParams.height = maxHeight;
        mElementContainerView.setLayoutParams(layoutParams);
        mElementContainerView.refreshLayout();

        ImageLoader.with(this).load(FunctionResultTracker.getInstance().getPreviewUrl(item)).into(mIvPreview);

        // The cover is hidden when the item has no cover URL.
        if (!TextUtils.isEmpty(item.getCoverUrl())) {
            ImageLoader.with(this).load(FunctionResultTracker.getInstance().getCoverUrl(item)).into(mIvCover);
            mIvCover.setVisibility(View.VISIBLE);
        } else {
            mIvCover.setVisibility(View.GONE);
        }
        if (currentItemPreview != null) {
            currentItemPreview.onPreviewShown();
        }

        Analytics.onEvent("PSEditResult", new String[]{"FunctionEntrance", fromSource});
    }

    @OnClick({R.id.tv_car, R.id.tv_landscape, R.id.tv_nature, R.id.tv_zhufu})
    public void selectTab(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.tv_car:
                setCurrentTab(0, true);
                break;
            case R.id.tv_landscape:
                setCurrentTab(1, true);
                break;
            case R.id.tv_zhufu:
                setCurrentTab(2, true);
                break;
            case R.id.tv_nature:
                setCurrentTab(3, true);
                break;
        }
    }

    /**
     * Styles the four tabs; any other tab value leaves all four unstyled. When smooth is true, the
     * list jumps to the first item of the group, and the offset call aligns that item with the
     * left edge.
     */
    public final void setCurrentTab(int tab, boolean smooth) {
        int colorOn = getResources().getColor(R.color.color_result_tab_indicator_on);
        int colorOff = getResources().getColor(R.color.color_result_tab_indicator_off);
        mTvCar.setTextColor(tab == 0 ? colorOn : colorOff);
        mTvCar.setTypeface(null, tab == 0 ? Typeface.BOLD : Typeface.NORMAL);
        int carVisibility = tab == 0 ? View.VISIBLE : View.INVISIBLE;
        mIndicatorCar.setVisibility(carVisibility);
        VdsAgent.onSetViewVisibility(mIndicatorCar, carVisibility);
        mTvLandscape.setTextColor(tab == 1 ? colorOn : colorOff);
        mTvLandscape.setTypeface(null, tab == 1 ? Typeface.BOLD : Typeface.NORMAL);
        int landscapeVisibility = tab == 1 ? View.VISIBLE : View.INVISIBLE;
        mIndicatorLandscape.setVisibility(landscapeVisibility);
        VdsAgent.onSetViewVisibility(mIndicatorLandscape, landscapeVisibility);
        mTvZhufu.setTextColor(tab == 2 ? colorOn : colorOff);
        mTvZhufu.setTypeface(null, tab == 2 ? Typeface.BOLD : Typeface.NORMAL);
        int zhufuVisibility = tab == 2 ? View.VISIBLE : View.INVISIBLE;
        mIndicatorZhufu.setVisibility(zhufuVisibility);
        VdsAgent.onSetViewVisibility(mIndicatorZhufu, zhufuVisibility);
        mTvNature.setTextColor(tab == 3 ? colorOn : colorOff);
        mTvNature.setTypeface(null, tab == 3 ? Typeface.BOLD : Typeface.NORMAL);
        int natureVisibility = tab == 3 ? View.VISIBLE : View.INVISIBLE;
        mIndicatorNature.setVisibility(natureVisibility);
        VdsAgent.onSetViewVisibility(mIndicatorNature, natureVisibility);
        if (!smooth) {
            return;
        }
        switch (tab) {
            case 0:
                mRecyclerView.scrollToPosition(0);
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                break;
            case 1:
                mRecyclerView.scrollToPosition(carCount);
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(carCount, 0);
                break;
            case 2:
                mRecyclerView.scrollToPosition(carCount + landscapeCount);
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(carCount + landscapeCount, 0);
                break;
            case 3:
                mRecyclerView.scrollToPosition(carCount + landscapeCount + zhufuCount);
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(carCount + landscapeCount + zhufuCount, 0);
                break;
        }
    }

    public void onSaveClick() {
        // The callback checks the permission again because it also runs after the grant dialog,
        // where the permission may still have been refused.
        requestStoragePermission(new ThreadTask(ThreadTask.MAIN) {
            @Override
            public void run() {
                if (MattingEditActivity.this.hasStoragePermission()) {
                    savePresenter.saveBitmap();
                } else {
                    MattingEditActivity.this.showToast(MattingEditActivity.this.getString(R.string.snackbar_storage_permission));
                }
            }
        });
    }

    public void onShareClick() {
        // Disposing the previous chain means only the latest share opens a dialog. The capture
        // runs inside map, and an error shows the capture-failed toast.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = RxChainBuilder.just("")
                .subscribeOn(SchedulerProvider.getInstance().getScheduler())
                .map(s -> {
                    Bitmap bitmap = captureBitmap();
                    return bitmap;
                })
                .observeOn(SchedulerProvider.getInstance().getScheduler())
                .subscribe((ResultConsumer<Bitmap>) bitmap -> {
                    ShareDialog.showWithBitmap(MattingEditActivity.this, bitmap, "matting");
                }, (ResultConsumer<Throwable>) throwable -> ToastUtil.show(R.string.capture_failed));
    }

    /**
     * initData reads the index, source and lock extras, and loadImage reads the path. The index is
     * a position in the tracker's list.
     */
    public static void launchWithEntrance(Activity activity, String imgPath, int index, String from, boolean fun) {
        Intent intent = new Intent(activity, MattingEditActivity.class);
        intent.putExtra("extra_index", index);
        intent.putExtra("EXTRA_IMG_PATH", imgPath);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_LOCK_FUN", fun);
        activity.startActivity(intent);
    }

    public void requestStoragePermission(ThreadTask callback) {
        // Only one callback is kept waiting; a new request replaces the earlier one.
        if (hasStoragePermission()) {
            callback.execute();
        } else {
            pendingCallback = callback;
            PermissionHelper.request(this, 4008, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    public boolean hasStoragePermission() {
        return !PermissionHelper.lacksPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * The view is checked for null before use, so a call made before binding does nothing.
     */
    public final void setLoadingVisible(boolean visible) {
        if (visible) {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mLoadingView, View.VISIBLE);
                return;
            }
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
        }
    }

    /**
     * Ids already reported are skipped. A null item is reported on every call, and the count goes
     * up only for events that are sent.
     */
    public final void recordResultShow(String entrance, MaterialItem item) {

        if (item != null) {
            if (shownIds.contains(item.getId())) {
                return;
            }
            shownIds.add(item.getId());
        }


        resultShowCount++;
        Analytics.onEvent("ResultShow", new String[]{
                "functionItem", "PS",
                "FunctionResultRequstEntrance", entrance,
                "ResultShowTime", String.valueOf(resultShowCount),
        });
    }

    public final void loadSelectedItem() {
        MaterialItem selected = items.get(selectedIndex);
        // When the tracker reports the item as locked, no loads start and the preview is drawn
        // from the current state.
        if (FunctionResultTracker.getInstance().isLocked(selected)) {
            updatePreview();
            return;
        }
        if (currentItemPreview == null) {
            mElementContainerView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mElementContainerView, View.INVISIBLE);
        }

        // Both flags are set before either load starts. Each onSuccess clears its own flag and
        // tries updatePreview, so only the second success lays the preview out. Each onComplete
        // hides the loading view only when the photo and the other resource are done. Errors only
        // show a toast.
        pendingLoad = true;
        coverPending = true;
        onShowLoading();
        FunctionResultTracker.getInstance().loadAd(selected, new LoadCallback<LoadResult>() {
            @Override
            public void onSuccess(LoadResult result) {
                pendingLoad = false;
                updatePreview();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                pendingLoad = false;
                if (!loading && !coverPending) {
                    onResourceReady();
                }
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                showToast("资源加载失败");
            }

            @Override
            public void onProgress(long current, long total) {

            }
        });
        FunctionResultTracker.getInstance().loadCover(selected, new LoadCallback<LoadResult>() {
            @Override
            public void onSuccess(LoadResult result) {
                coverPending = false;
                updatePreview();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                coverPending = false;
                if (!loading && !pendingLoad) {
                    onResourceReady();
                }
            }

            @Override
            public void onError(Throwable th) {
                super.onError(th);
                showToast("资源加载失败");
            }

            @Override
            public void onProgress(long current, long total) {

            }
        });

    }

    public final void loadImage() {
        // loading is set before the read so that the template callbacks keep the overlay up; a
        // path extra is handed to the presenter, and its result comes back in onBitmapReady.
        onShowLoading();
        loading = true;
        String imagePath = getIntent().getStringExtra("EXTRA_IMG_PATH");
        // With no path extra the image is read from the intent's data URI. An IOException ends the
        // loading and shows the error.
        if (TextUtils.isEmpty(imagePath)) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getData());
                presenter.setBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                loading = false;
                // The overlay hides on failure only if both template loads have already finished.
                if (!pendingLoad && !coverPending) {
                    onResourceReady();
                }
                showError();
            }
        } else {
            presenter.loadFromPath(imagePath);
        }
    }

    public final boolean tryShowResultPage() {
        // Returns true when it shows the retain page, and that ends the back press. It is skipped
        // when the ad scene says to skip, when it was already shown, when more than one activity
        // is counted, or when lockFlag has reached 2.
        if (AdSceneController.shouldSkipAd()) return false;
        if (adShowing) {
            return false;
        }
        if (ActivityTracker.getCount() > 1) {
            return false;
        }
        adShowing = true;
        if (lockFlag < 2) {
            ResultPageRetainFragment.newInstance(getSupportFragmentManager(), "PS", "FilterResult").setListener(new ResultPageRetainFragment.Listener() {
                @Override
                public void onContinue() {
                    // adRewarded takes show's return value, which the callback reads when it runs.
                    adRewarded = unlockTemplateAd.show(MattingEditActivity.this, new ThreadTask(ThreadTask.MAIN) {
                        @Override
                        public void run() {
                            // Three free unlocks are granted whether or not a reward came back. If
                            // one did, the declined item in pendingIndex is selected again and
                            // applied.
                            freeUnlocks += 3;
                            if (adRewarded) {
                                selectedIndex = pendingIndex;
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                applySelection();
                            }
                        }
                    });
                }

                @Override
                public void onQuit() {
                    exitToMain();
                }
            });

            return true;
        } else {
            return false;
        }
    }
}
