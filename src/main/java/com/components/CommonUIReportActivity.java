/*
 * Builds a report screen that shows the user's photo, offers effects in a horizontal list grouped
 * under category tabs, and shows the chosen effect's result over the photo. Subclasses supply the
 * categories, effect items, title and rendering. loadEffectImage and showEffectBitmap display a
 * result. loadEffectImage also records the result file per result type in cachedPaths, so
 * applyItem can show it again without rendering. Items that need an ad and are not unlocked show
 * layoutMask instead, and its watch-ad button renders the selected item once the ad callback runs.
 * selectedIndex, currentTypeId, ignoreScroll and animationPending are shared by the listeners and
 * lifecycle methods.
 */
package com.components;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.pelmero.relaxed.BitmapEncoder;
import com.pelmero.relaxed.BaseRecyclerAdapter;
import com.pelmero.relaxed.CategoryAdapter;
import com.pelmero.relaxed.CategoryItem;
import com.pelmero.relaxed.DelayedRunnable;
import com.pelmero.relaxed.EffectAdapter;
import com.pelmero.relaxed.EffectItem;
import com.pelmero.relaxed.bean.face.BaseFaceResultBean;
import com.pelmero.relaxed.bean.face.ScanInfo;

import java.util.List;

public abstract class CommonUIReportActivity<T extends BaseFaceResultBean> extends BaseReportActivity<T> {
    @BindView(R.id.btn_back)
    public ImageView btnBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.btn_save)
    public ImageView btnSave;
    @BindView(R.id.iv_original)
    public ImageView ivOriginal;
    @BindView(R.id.iv_effect)
    public ImageView ivEffect;
    @BindView(R.id.rv_type)
    public RecyclerView rvType;
    @BindView(R.id.rv_typeData)
    public RecyclerView rvTypeData;
    @BindView(R.id.layout_mask)
    public ReportMaskLayout layoutMask;
    @BindView(R.id.seekBar_progress)
    public SeekBar seekBarProgress;
    @BindView(R.id.loadingLayout)
    public LoadingLayout loadingLayout;
    /**
     * Position of the selected effect in dataAdapter's list; getFunctionId, createBitmapForShare,
     * applyCurrentItem and the ad callback all read the item at this index.
     */
    public int selectedIndex;
    public CategoryAdapter typeAdapter;
    public EffectAdapter dataAdapter;
    public String imagePath;
    /**
     * Result file path per result type, filled by loadEffectImage; stays null until the first
     * successful decode.
     */
    public SparseArray<String> cachedPaths;
    /**
     * Animates the seek bar from 0 to its max, which cross-fades original and effect;
     * showEffectBitmap creates a new one for each result that uses the seek bar.
     */
    public ObjectAnimator progressAnimator;
    /**
     * Result type of the selected item, -1 until initData sets it; while negative, loadEffectImage
     * caches nothing and getFunctionId returns "default".
     */
    public int currentTypeId = -1;
    /**
     * Set by a tab click so the onScrolled caused by its programmatic scroll does not reselect a
     * tab; the next onScrolled clears it.
     */
    public boolean ignoreScroll;
    /**
     * Holds the value returned by loadAndShowAdWithCallback; while true, showEffectBitmap creates
     * the animator without starting it, and onResume starts it.
     */
    public boolean animationPending;

    /**
     * 返回分类列表 具体子类有UI自己实现
     *
     * @return 分类列表 单个分类下有多个item
     */
    public abstract List<CategoryItem> getCategories();

    /**
     * 返回分类列表对应的item item中有分组id字段，是多个
     *
     * @return item列表
     */
    public abstract List<EffectItem> getEffectItems();

    /**
     * Default opening selection is the first effect item; subclasses may override it.
     */
    public int getInitialTypeIndex() {
        return 0;
    }

    /**
     * 子类根据获取到item数据渲染结果图片
     *
     * @param item 分类对应的item
     */
    public abstract void renderItem(EffectItem item);

    /**
     * 是否显示进度条
     *
     * @return 返回是否显示进度条
     */
    public abstract boolean shouldShowProgress();

    /**
     * 页面标题
     */
    public abstract String getReportTitle();

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_ui_report;
    }

    /**
     * Returns the original photo when the original item is selected, otherwise the cached result
     * for currentTypeId, or null when no result has been cached for it.
     */
    @Override
    public Bitmap createBitmapForShare() {
        // 判断当前选中的是否为原图
        if (dataAdapter.getData().get(selectedIndex).isOriginal()) {
            return BitmapFactory.decodeFile(imagePath);
        }
        if (cachedPaths != null) {
            String filePath = cachedPaths.get(currentTypeId);
            if (!TextUtils.isEmpty(filePath)) {
                return BitmapEncoder.decode(filePath);
            }
        }
        return null;
    }

    /**
     * Keeps an already set imagePath, else falls back to the first image of scanInfo; returns null
     * when neither exists.
     */
    public String resolveImagePath() {
        if (!TextUtils.isEmpty(imagePath)) {
            return imagePath;
        }
        if (scanInfo != null) {
            return scanInfo.getImgList().get(0);
        }
        return null;
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarView(R.id.view_statusBar)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * For example, a selected item of result type 3 yields "3"; the original item always yields
     * "original".
     */
    @Override
    public String getFunctionId() {
        if (dataAdapter.getData().get(selectedIndex).isOriginal()) {
            return "original";
        }
        if (currentTypeId >= 0) {
            return String.valueOf(currentTypeId);
        }
        return "default";
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText(getReportTitle());
        // Must run before showOriginalImage and the blur decode below, since both read imagePath.
        imagePath = resolveImagePath();
        showOriginalImage();
        seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress onto opacity; with max 100 and progress 25 the original stays at
                // 0.75 and the effect at 0.25.
                float alpha = (float) progress / seekBar.getMax();
                ivOriginal.setAlpha(1 - alpha);
                ivEffect.setAlpha(alpha);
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
        // 一级分类列表
        List<CategoryItem> categories = getCategories();
        // Without categories the tab row is hidden and typeAdapter stays null.
        if (categories != null && !categories.isEmpty()) {
            typeAdapter = new CategoryAdapter(R.layout.item_common_ui_report_category, categories);
            typeAdapter.attachToRecyclerView(rvType);
            typeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                    List<CategoryItem> list = typeAdapter.getData();
                    if (position < 0 || position >= list.size()) {
                        return;
                    }
                    typeAdapter.selectPosition(position);
                    CategoryItem item = list.get(position);
                    // The scroll below triggers onScrolled, which would pick a tab from the first
                    // visible item; the flag makes that one callback return early.
                    ignoreScroll = true;
                    ((LinearLayoutManager) rvTypeData.getLayoutManager()).scrollToPositionWithOffset(item.getStartPosition(), 0);
                }
            });
            rvType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            rvType.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rvType, View.GONE);
        }
        // 结果分类数据，最核心的数据
        selectedIndex = getInitialTypeIndex();
        // 资源
        List<EffectItem> list = getEffectItems();
        currentTypeId = list.get(selectedIndex).getResultType();
        if (list != null && !list.isEmpty()) {
            // The adapter gets the initial index so that item is highlighted from the start.
            dataAdapter = new EffectAdapter(R.layout.item_common_ui_report_result, list, selectedIndex);

            dataAdapter.attachToRecyclerView(rvTypeData);
            dataAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                    // Tapping the already selected item does nothing, so no reload or mask change
                    // happens.
                    if (selectedIndex == position) {
                        return;
                    }
                    List<EffectItem> list = dataAdapter.getData();
                    if (position < 0 || position >= list.size()) {
                        return;
                    }
                    // The previous result's save button, animation and seek bar are removed until
                    // showEffectBitmap shows the new result.
                    btnSave.setVisibility(View.INVISIBLE);
                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                    }
                    seekBarProgress.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(seekBarProgress, View.GONE);
                    selectedIndex = position;
                    dataAdapter.selectPosition(selectedIndex);
                    EffectItem effectItem = dataAdapter.getData().get(selectedIndex);
                    currentTypeId = effectItem.getResultType();
                    // Resets to the plain photo with the effect transparent before the new item is
                    // applied.
                    showOriginalImage();
                    // The original item needs no render or unlock, so only the mask is hidden.
                    if (effectItem.isOriginal()) {
                        layoutMask.setVisibility(View.GONE);
                    } else {
                        applyItem(effectItem);
                    }
                }
            });
            rvTypeData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // 列表滑动更新一级tab
            rvTypeData.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // 是否忽略本次滑动监听，为了防止点击事件和滑动冲突
                    if (ignoreScroll) {
                        ignoreScroll = false;
                        return;
                    }
                    if (rvType == null || rvTypeData == null) {
                        return;
                    }
                    if (recyclerView.getChildCount() > 0) {
                        try {
                            // Adapter position of the first child view, the leftmost visible
                            // effect item.
                            int firstVisibleItemPosition = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams())
                                    .getViewAdapterPosition();
                            List<CategoryItem> list = typeAdapter.getData();
                            CategoryItem item;
                            int selectedTypeIndex = 0;
                            // Selects the first category whose last position (start + count - 1)
                            // is not before the first visible item; with categories at 0 (4 items)
                            // and 4 (3 items) and item 5 first, 5 > 3 skips index 0 and 5 <= 6
                            // selects index 1. If none match, index 0 stays.
                            for (int i = 0; i < list.size(); i++) {
                                item = list.get(i);
                                if (firstVisibleItemPosition > (item.getStartPosition() + item.getCount() - 1)) {
                                    continue;
                                }
                                selectedTypeIndex = i;
                                break;
                            }
                            typeAdapter.selectPosition(selectedTypeIndex);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            // 滚动到初始选中的item
            ((LinearLayoutManager) rvTypeData.getLayoutManager()).scrollToPositionWithOffset(selectedIndex, 0);
        }
        layoutMask.setReportInfo(fromSource, getResultItemName());
        // The mask's blurred background comes from decoding the original photo again.
        Bitmap blurBitmap = BitmapFactory.decodeFile(imagePath);
        layoutMask.setBlurBitmap(blurBitmap);
        layoutMask.setWatchAdBtnOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callback renders whichever item is selected when it runs, not necessarily
                // the one selected at the click.
                animationPending = loadAndShowAdWithCallback(new DelayedRunnable(1) {
                    @Override
                    public void run() {
                        showLoading();
                        renderItem(dataAdapter.getData().get(selectedIndex));
                    }
                });
            }
        });
        // 数据渲染
        boolean needUnlock = shouldWatchAd(dataAdapter.getData().get(selectedIndex).getResultType()) && !dataAdapter.getData().get(selectedIndex).isUnlocked();
        if (needUnlock) {
            layoutMask.setVisibility(View.VISIBLE);
        } else {
            showLoading();
            renderItem(dataAdapter.getData().get(selectedIndex));
        }
    }

    /**
     * Redraws all effect rows so they reflect changed item data; does nothing before the adapter
     * exists.
     */
    public void notifyTypeChanged() {
        if (dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Decodes imagePath and shows it fully opaque with the effect hidden; an empty path or failed
     * decode leaves both views unchanged.
     */
    public final void showOriginalImage() {
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap mask = BitmapFactory.decodeFile(imagePath);
            if (mask != null) {
                ivEffect.setAlpha(0f);
                ivOriginal.setImageBitmap(mask);
                ivOriginal.setAlpha(1f);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the animator before the activity is torn down so it no longer drives the seek bar.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the animation held back while an ad was pending; the flag is cleared first so it
        // starts once.
        if (animationPending && progressAnimator != null) {
            animationPending = false;
            progressAnimator.start();
        }
    }

    @OnClick(R.id.btn_save)
    public void onSaveClick() {
        loadResultImage();
    }

    /**
     * Goes through applyItem, so the selected item gets its cached result, the mask or a new
     * render.
     */
    @Override
    public void applyCurrentItem() {
        applyItem(dataAdapter.getData().get(selectedIndex));
    }

    @Override
    public void shareResult() {
        super.shareResult();
    }

    public int getCurrentTypeId() {
        return currentTypeId;
    }

    /**
     * 显示结果图片
     *
     * @param mask 结果图片
     */
    public final void showEffectBitmap(Bitmap mask) {
        hideLoading();
        layoutMask.setVisibility(View.GONE);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setImageResource(R.drawable.export);
        ivEffect.setImageBitmap(mask);
        if (shouldShowProgress()) {
            seekBarProgress.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(seekBarProgress, View.VISIBLE);
            // Animating the "progress" property runs onProgressChanged, fading the effect in over
            // 3000 ms.
            progressAnimator = ObjectAnimator.ofInt(seekBarProgress, "progress", 0, seekBarProgress.getMax());
            progressAnimator.setDuration(3000);
            // While an ad is pending the start is left to onResume.
            if (!animationPending) {
                progressAnimator.start();
            }
        } else {
            seekBarProgress.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(seekBarProgress, View.GONE);
            // Without the seek bar the effect is shown fully opaque at once, covering the
            // original.
            ivEffect.setAlpha(1f);
        }
    }

    /**
     * 渲染图片
     *
     * @param filePath 图片文件本地path
     */
    public void loadEffectImage(String filePath) {
        // An empty path is reported as a server error and no result is shown.
        if (TextUtils.isEmpty(filePath)) {
            showErrorMessage(getString(R.string.error_server));
            return;
        }
        Bitmap mask = BitmapEncoder.decode(filePath);
        // Only a decoded bitmap with a valid type is cached; showEffectBitmap runs even when
        // decoding returned null.
        if (mask != null && currentTypeId >= 0) {
            if (cachedPaths == null) {
                cachedPaths = new SparseArray<>();
            }
            cachedPaths.put(currentTypeId, filePath);
        }
        showEffectBitmap(mask);
    }

    /**
     * 显示一下item图片
     *
     * @param item item信息
     */
    public final void applyItem(EffectItem item) {
        // A cached file for the item's type is shown directly, skipping both the unlock check and
        // the render.
        if (cachedPaths != null) {
            String filePath = cachedPaths.get(item.getResultType());
            if (!TextUtils.isEmpty(filePath)) {
                Bitmap mask = BitmapEncoder.decode(filePath);
                showEffectBitmap(mask);
                return;
            }
        }
        boolean needUnlock = shouldWatchAd(item.getResultType()) && !item.isUnlocked();
        if (needUnlock) {
            layoutMask.setVisibility(View.VISIBLE);
        } else {
            showLoading();
            renderItem(item);
        }
    }

    @Override
    public void showLoading() {
        // Acts only on a real change, so the view and VdsAgent are not called when loading is
        // already shown.
        if (loadingLayout != null && loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(loadingLayout, View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // Likewise only acts when loading is actually visible.
        if (loadingLayout != null && loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loadingLayout, View.GONE);
        }
    }


    @Override
    public void onAdFinishedCallback() {
        // Once the ad finishes, the result is shared.
        shareResult();
    }
}
