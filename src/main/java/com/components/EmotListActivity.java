/*
 * Lists emotion items in a two-column staggered grid with two tabs, 1 and 2, and routes a tapped
 * item either straight to TakePhotoActivity or through an unlock step first. Loading runs through
 * loadingPresenter.loadEmotions(tab), whose results come back in onEmotionsLoaded, which refills
 * the shared emotions list. A tap records selectedIndex and selectedEmotion. When the item needs
 * unlocking, a preview dialog is shown and its listener calls checkUnlockAndPreview, which asks
 * featureStats for an unlock and starts the photo screen once it succeeds. currentTab,
 * emotionCount and the selection fields are the state these steps share.
 */
package com.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.utils.thread.ThreadPool;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.EmotListPresenter;
import com.pelmero.relaxed.EmotionAdapter;
import com.pelmero.relaxed.FeatureStatsCollector;
import com.pelmero.relaxed.bean.EmotionBean;
import com.pelmero.relaxed.mvp.view.fragment.UnlockFuncPreviewDialogFragment;
import com.pelmero.relaxed.TabSelectionState;
import com.pelmero.relaxed.AdReporter;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.ResourceListView;
import com.pelmero.relaxed.DelayedRunnable;
import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.EmotListView;
import com.pelmero.relaxed.EmotionDataManager;
import com.pelmero.relaxed.FeatureStatsFactory;
import com.pelmero.relaxed.ItemClickHelper;
import com.pelmero.relaxed.StaggeredSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class EmotListActivity extends BaseMvpActivity
        implements EmotListView, EmotListPresenter {
    private static final String EXTRA_ACTION = "EXTRA_ACTION";
    private static final String EXTRA_FROM = "EXTRA_FROM";

    public EmotionAdapter emotionAdapter;
    public List<EmotionBean> emotions = new ArrayList<>();
    public ResourceListView loadingPresenter;
    public String fromSource;
    /**
     * Overall position passed to TakePhotoActivity; it is also compared with
     * BaseReportActivity.maxRetryCount when deciding whether an unlock is needed.
     */
    public int selectedIndex;
    public EmotionBean selectedEmotion;
    public boolean needsUnlock;
    /**
     * Result of the last unlock request; the delayed task reads it when it runs, so it must be set
     * before that task executes.
     */
    public boolean shouldTakePhoto;
    public TabSelectionState toastView;
    public FeatureStatsCollector featureStats;

    // tab type: 1 = mRbDynamic, 2 = mRbStatic
    public int currentTab;
    /**
     * Item count of the latest tab-1 load, used as the offset for tab-2 positions.
     */
    public int emotionCount;
    public boolean lockFunction;

    @BindView(R2.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R2.id.mRbStatic)
    public RadioButton mRbStatic;
    @BindView(R2.id.mRbDynamic)
    public RadioButton mRbDynamic;

    @BindView(R2.id.mLoadingView)
    public LoadingLayout mLoadingView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_emot_list;
    }

    @Override
    public void addPresenters(List<ComponentItem> items) {
        loadingPresenter = new ResourceListView(this);
        items.add(loadingPresenter);

        featureStats = FeatureStatsFactory.getInstance().create("emoji");
        items.add(featureStats);
        featureStats.attach((Activity) this);
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarView(R.id.mViewStatusBarPlacer)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void initViews() {
        readIntentExtras();

        loadingPresenter.loadEmotions(1);
        currentTab = 1;

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new StaggeredSpacingDecoration(DensityUtils.dpToPx(AppContext.getContext(), 5.0F), layoutManager));
        emotionAdapter = new EmotionAdapter(emotions, this);
        mRecyclerView.setAdapter(emotionAdapter);
        // Example: tab 1 loaded 12 items and the user taps position 3 on tab 2, so selectedIndex
        // becomes 15 while selectedEmotion is read at position 3 of the list now shown.
        ItemClickHelper.of(mRecyclerView).setOnItemClickListener((recyclerView, view, pos, id) -> {
            selectedIndex = pos;
            // items of the second tab are counted after those of the first
            if (currentTab == 2)
                selectedIndex = emotionCount + pos;
            selectedEmotion = emotions.get(pos);
            if (EmotionDataManager.getInstance().isUnlockRequired(selectedEmotion)) {
                UnlockFuncPreviewDialogFragment unlockFuncPreviewDialogFragment = UnlockFuncPreviewDialogFragment.newInstance(0, selectedEmotion.getEmotPreviewUrl(), true);
                FragmentManager fm = getSupportFragmentManager();
                unlockFuncPreviewDialogFragment.show(fm, "gif_unlock");
                VdsAgent.showDialogFragment(unlockFuncPreviewDialogFragment,fm, "gif_unlock");
                // Confirming in the dialog calls checkUnlockAndPreview, which runs the unlock
                // check again on the selection stored above.
                unlockFuncPreviewDialogFragment.setListener(this::checkUnlockAndPreview);
            } else {
                TakePhotoActivity.startWithEmotion(this, this.selectedIndex, fromSource, lockFunction, true);
            }
        });
        AdReporter.getInstance().reportPageEvent("page", new String[]{"page", "page_material_list", "function", "Emotion"});
    }

    @OnClick({R2.id.mRbStatic, R2.id.mRbDynamic, R2.id.mIVLeft})
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.mRbDynamic) {
            // A tap on the tab that is already active does nothing, so no reload happens;
            // currentTab switches as soon as the load is requested, and onEmotionsLoaded reads it.
            if (currentTab != 1) {
                showLoading();
                loadingPresenter.loadEmotions(1);
                currentTab = 1;
                mRbStatic.setTextSize(14);
                mRbDynamic.setTextSize(16);
                mRbStatic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mRbDynamic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else if (id == R.id.mRbStatic) {
            if (currentTab != 2) {
                showLoading();
                loadingPresenter.loadEmotions(2);
                currentTab = 2;
                mRbDynamic.setTextSize(14);
                mRbStatic.setTextSize(16);
                mRbDynamic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mRbStatic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }else if (id == R.id.mIVLeft) {
            finish();
        }
    }

    public final void checkUnlockAndPreview() {
        // Shared by both branches below: it hides any success toast and, only while
        // shouldTakePhoto is true, unlocks the model and opens the photo screen.
        DelayedRunnable delayedTask = new DelayedRunnable(1) {
            @Override
            public void run() {
                if (toastView != null)
                    toastView.dismiss();
                if (shouldTakePhoto) {
                    EmotionDataManager.getInstance().unlockModel(selectedEmotion);
                    TakePhotoActivity.startWithEmotion(EmotListActivity.this, selectedIndex, fromSource, lockFunction, true);
                }
            }
        };
        // An unlock is needed only when the item requires one and either lockFunction is off or
        // the index is at least maxRetryCount. Example: with lockFunction on and selectedIndex
        // below that count, the step is skipped and the task runs at once.
        needsUnlock = ((!lockFunction || selectedIndex >= BaseReportActivity.maxRetryCount) && EmotionDataManager.getInstance().isUnlockRequired(selectedEmotion));
        if (needsUnlock) {
            // featureStats receives the task and reports through its return value whether the
            // unlock went ahead; only then is a success toast scheduled.
            shouldTakePhoto = featureStats.requestUnlock(this, delayedTask);
            if (shouldTakePhoto) {
                // The toast appears 1500 ms later, and the TabSelectionState is created once and
                // then reused.
                ThreadPool.runUITask(() -> {
                    if (toastView == null) {
                        toastView = new TabSelectionState(AppContext.getContext());
                    }
                    toastView.show(getResources().getString(R.string.unlock_by_view_video_success));
                }, 1500l);
            }
        } else {
            shouldTakePhoto = true;
            delayedTask.execute();
        }
    }

    public final void readIntentExtras() {
        Intent srcIntent = getIntent();
        // Only lockFunction and fromSource are kept; the default for a missing lock flag is false.
        srcIntent.getStringExtra(EXTRA_ACTION);
        lockFunction = getIntent().getBooleanExtra("EXTRA_LOCK_FUN", false);
        fromSource = srcIntent.getStringExtra(EXTRA_FROM);
    }

    public static void start(Context context, String action, String from, boolean isLockFunction) {
        Intent intent = new Intent(context, EmotListActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra("EXTRA_LOCK_FUN", isLockFunction);
        // The statistics prefix is derived from the action through
        // TakePhotoActivity.getFunctionItemName.
        intent.putExtra("EXTRA_STATISTIC_PREFIX", TakePhotoActivity.getFunctionItemName(action));
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mLoadingView, View.VISIBLE);
    }

    @Override
    public void onAdLoad(String list) {

    }

    @Override
    public void onEmotionsLoaded(List<EmotionBean> items) {
        hideLoading();
        // The list is cleared even for a null result, so a failed load shows an empty grid, and
        // emotionCount changes only for tab-1 results.
        emotions.clear();
        if (items != null) {
            if (currentTab == 1)
                emotionCount = items.size();
            emotions.addAll(items);
        }
        // The list is refilled in place, so a full refresh of the adapter is needed for the grid
        // to pick up the new contents.
        emotionAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
    }
}
