/*
 * Runs the home screen, where a three-column grid of face-scan functions sits under a header
 * holding a two-column staggered list of materials. addPresenters creates four components and
 * registers them with the base class, and initView and initData then call into them. The HomeView
 * callbacks showMaterials, showMaterialItems and showFaceFunctions fill shared lists and build or
 * refresh the adapters. The header is inflated 300 ms after initView, so whichever of initHeader
 * or initFacePanel runs second attaches it to the face panel adapter. A header click looks up the
 * material's index in the emotion list or in materialItems and opens the photo screen at that
 * index.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.components.BaseMvpActivity;
import com.components.MainActivity;
import com.components.TakePhotoActivity;
import com.selvenia.base.framework.BaseMvpFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.utils.thread.ThreadPool;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.FaceScanAdapter;
import com.pelmero.relaxed.FloatingModule;
import com.pelmero.relaxed.HomePresenter;
import com.pelmero.relaxed.HomeView;
import com.pelmero.relaxed.MaterialsAdapter;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.ScanEvent;
import com.pelmero.relaxed.bean.EmotionBean;
import com.pelmero.relaxed.bean.FaceScanBean;
import com.pelmero.relaxed.bean.HomeMaterialBean;
import com.pelmero.relaxed.utils.NewFunHelper;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.MaterialItem;
import com.pelmero.relaxed.RefreshTask;
import com.pelmero.relaxed.StaggeredSpacingDecoration;
import com.pelmero.relaxed.TipComponent;
import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.EventSubscribe;
import com.pelmero.relaxed.MattingView;
import com.pelmero.relaxed.MattingPresenter;
import com.pelmero.relaxed.EmotionDataManager;
import com.pelmero.relaxed.ScrollHelper;
import com.pelmero.relaxed.ItemClickHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseMvpFragment implements HomeView, MattingView {

    /**
     * Set by MainFragment_ViewBinding and set back to null by its unbind, so the scroll callbacks
     * check it for null.
     */
    @BindView(R.id.recycler)
    public RecyclerView mRecyclerView;

    /**
     * Read from the arguments in onCreate and passed to TakePhotoActivity on every header click.
     */
    public String entrance;

    /**
     * newFunTip is null-checked before each visibility update, and newFunView is used unchecked,
     * so it must be set whenever newFunTip is.
     */
    public View headerView, newFunTip, newFunView;
    public RecyclerView headerRecyclerView;

    public TipComponent tipComponent; //提示功能组件
    public MaterialsAdapter materialsAdapter;
    /**
     * materialsAdapter holds this same list instance, so showMaterials changes it in place and
     * never replaces it.
     */
    public List<HomeMaterialBean> materials = new ArrayList<>();

    /**
     * Header items of type 0 are opened by their index in this list, so its order matters as well
     * as its contents.
     */
    public List<MaterialItem> materialItems = new ArrayList<>();

    public FaceScanAdapter facePanelAdapter;
    public FloatingModule floatingModule;
    public MattingPresenter mattingPresenter;
    public HomePresenter homePresenter;

    /**
     * Passed to tipComponent.setTab during initView, so it must be set before the view is created.
     */
    public int pendingTab = -1;

    /**
     * Stores the entrance under the key that onCreate reads back, so the fragment needs this
     * factory and not a bare constructor.
     */
    @SuppressWarnings("SameParameterValue")
    public static MainFragment newInstance(String entrance) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_KEY_STATISTIC_ENTRANCE", entrance);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets onResume skip the refresh on the first resume, when the adapter already shows fresh
     * data.
     */
    public boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment;
    }

    @Override
    public void initView(View view) {

        // updateNewFun runs the same toggle, and each setVisibility is mirrored to VdsAgent so the
        // analytics SDK sees the change.
        if (newFunTip != null) {
            if (NewFunHelper.getInstance().isEnabled()) {
                newFunTip.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(newFunTip, View.VISIBLE);
                newFunView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(newFunView, View.VISIBLE);
            } else {
                newFunTip.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(newFunTip, View.GONE);
                newFunView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(newFunView, View.GONE);
            }
        }

        // tipComponent is created in addPresenters, which runs before initView.
        tipComponent.refreshState();

        tipComponent.setTab(pendingTab);

        // Runs once, when the main queue first goes idle, because returning false removes the
        // handler. If the host's age guide is showing, no scroll listener is added here.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initImmersionBar();
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    if (!((MainActivity) activity).ageGuideShowing) {
                        addScrollListener();
                    }
                }

                return false;
            }
        });

        // Delays building the header by 300 ms on the UI thread and skips it if the fragment has
        // lost its context by then.
        ThreadPool.runUITask(() -> {
            if (getContext() == null) {
                return;
            }
            initHeader();
        }, 300);
    }

    public final void initHeader() {
        // Inflated with no parent, because the view is handed to the face panel adapter as its
        // header and not to a container.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.home_recycler_header, null);

        headerRecyclerView = headerView.findViewById(R.id.header_recycler);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        headerRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        // Uses 6 dp of spacing between the staggered cells, converted to pixels.
        headerRecyclerView.addItemDecoration(new StaggeredSpacingDecoration(DensityUtils.dpToPx(AppContext.getContext(), 6.0F), staggeredGridLayoutManager));
        // The adapter holds the materials list, so data that showMaterials stored earlier appears
        // as soon as the adapter is built.
        materialsAdapter = new MaterialsAdapter(materials, getActivity());
        headerRecyclerView.setAdapter(materialsAdapter);
        materialsAdapter.notifyDataSetChanged();

        ItemClickHelper.of(headerRecyclerView).setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) throws ParseException {

                HomeMaterialBean materialBean = materials.get(position);
                // Type 1 opens the emotion whose id matches in getEmotions(0), and type 0 opens
                // the matching entry in materialItems, for example index 2 when the ids are a, b,
                // c and the clicked id is c. With no match, or any other type, nothing starts.
                if (materialBean.getType() == 1) {
                    List<EmotionBean> emotionBeans = EmotionDataManager.getInstance().getEmotions(0);
                    for (int i = 0; i < emotionBeans.size(); i++) {
                        if (emotionBeans.get(i).getId().equals(materialBean.getId())) {
                            TakePhotoActivity.startWithEmotion(getActivity(), i, entrance, false, true);
                            break;
                        }
                    }
                } else if (materialBean.getType() == 0) {
                    for (int i = 0; i < materialItems.size(); i++) {
                        if (materialBean.getId().equals(materialItems.get(i).getId())) {
                            TakePhotoActivity.startWithMaterial(getActivity(), i, entrance, false, true);
                            break;
                        }
                    }
                }
            }
        });

        // If the face panel adapter does not exist yet, initFacePanel attaches this header when it
        // creates the adapter.
        if (facePanelAdapter != null) {
            facePanelAdapter.addHeaderView(headerView);
        }
    }

    /**
     * Fills the function grid and the header materials; the cut-out templates come from
     * mattingPresenter, so header clicks of type 0 find their index.
     */
    @Override
    public void initData() {
        homePresenter.loadHome();
        mattingPresenter.init();
    }

    @Override
    public void initListeners(View view) {
        view.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openSettings();
            }
        });
    }

    /**
     * Adds the scroll listener one second after a scan event, and every call adds one more
     * listener.
     */
    public void onScanEvent(ScanEvent ev) {
        ThreadPool.runUITask(() -> addScrollListener(), 1000);
    }

    public final void addScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Makes onScrollPast fire at most once per scroll until the list comes to rest.
            public boolean scrollTriggered;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a triggered scroll settles, this clears the flag and reports onScrollIdle,
                // so the next fast scroll can trigger again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        scrollTriggered && mRecyclerView != null) {
                    scrollTriggered = false;
                    ScrollHelper.attach(mRecyclerView).onScrollIdle();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is the distance of a single scroll step, not a running total, so two steps of
                // 100 px trigger nothing while one step of 160 px does.
                if (dy > 150 && !scrollTriggered && mRecyclerView != null) {
                    scrollTriggered = true;
                    ScrollHelper.attach(mRecyclerView).onScrollPast();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments exist, which holds only when the fragment comes from newInstance.
        entrance = getArguments().getString("BUNDLE_KEY_STATISTIC_ENTRANCE");
    }

    @Override
    public void addPresenters(List<ComponentItem> items) {

        // initView and initData call tipComponent, mattingPresenter and homePresenter directly, so
        // all of them must be created here first.
        tipComponent = new TipComponent(getContext());
        items.add(tipComponent);

        mattingPresenter = new MattingPresenter(getContext());
        items.add(mattingPresenter);

        floatingModule = new FloatingModule(getContext());
        items.add(floatingModule);

        homePresenter = new HomePresenter(getContext());
        items.add(homePresenter);
    }

    @Override
    public void onRefreshEnd() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the grid only on resumes after the first, while the fragment is marked visible
        // and its adapter exists.
        if (!firstLoad && getUserVisibleHint() && facePanelAdapter != null) {
            facePanelAdapter.notifyDataSetChanged();
        }

        firstLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Applies the status bar style again each time the fragment becomes visible while attached
        // to an activity.
        if (getActivity() != null && isVisibleToUser) {
            initImmersionBar();
        }
    }

    @Override
    public void onBitmapReady(boolean hasAlpha, Bitmap bitmap) {
    }

    /**
     * 更新新功能显示与否
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void updateNewFun(RefreshTask event) {

        // tipComponent is refreshed here only after the face panel has been built.
        if (facePanelAdapter != null) {
            tipComponent.refreshState();
        }

        if (newFunTip != null) {
            if (NewFunHelper.getInstance().isEnabled()) {
                newFunTip.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(newFunTip, View.VISIBLE);
                newFunView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(newFunView, View.VISIBLE);
            } else {
                newFunTip.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(newFunTip, View.GONE);
                newFunView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(newFunView, View.GONE);
            }
        }
    }

    public final void initFacePanel(List<FaceScanBean> templates) {
        // The first call builds the adapter, the click handling and the layout, and later calls
        // only swap in new data.
        if (this.facePanelAdapter == null) {
            this.facePanelAdapter = new FaceScanAdapter(templates);
            if (headerView != null) {
                facePanelAdapter.addHeaderView(headerView);
            }
            this.facePanelAdapter.setOnItemClickListener((adapter, view, position) -> {

                FaceScanBean entity = (FaceScanBean) (adapter.getData().get(position)); //选中的脸集的item实体类

                // Only items of type 1 respond to clicks, and the cast requires the host activity
                // to be MainActivity.
                if (entity.getItemType() == 1) {

                    ((MainActivity) getActivity()).onFunctionClick(entity, "HomepageCard", true);

                }

            });

            final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
            // Sets the cache to one more than the template count, leaving room for the header so
            // scrolled-off rows are not rebound.
            mRecyclerView.setItemViewCacheSize(templates.size() + 1);
            facePanelAdapter.attachTo(mRecyclerView);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions with no item span all three columns, items of layout type 1 fill a
                    // row, and other items take one column. Types 1, 0, 0, 0 give one full row and
                    // then a row of three cells.
                    FaceScanBean facePanelBean = facePanelAdapter.getItem(position);
                    if (facePanelBean == null) return 3;
                    return facePanelBean.getLayoutType() == 1 ? 3 : 1;
                }
            });
        } else {
            facePanelAdapter.setData(templates);
        }
    }

    @Override
    public void initImmersionBar() {
        // Sizes the top_view placeholder to the status bar and turns the status bar icons dark.
        ImmersionBar.with(this).statusBarView(R.id.top_view).statusBarDarkFont(true).init();
    }

    @Override
    public void showMaterials(List<HomeMaterialBean> materials) {
        // Clearing and refilling keeps the list the adapter shares, and a null or empty argument
        // leaves the list empty.
        this.materials.clear();
        if (materials != null && materials.size() != 0) {
            this.materials.addAll(materials);
        }
        // Before initHeader runs the adapter is still null, so the data is only stored and appears
        // once the adapter is built.
        if (materialsAdapter != null) {
            materialsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMaterialItems(List<MaterialItem> items) {

        // No view shows this list; header clicks use it only to find an index.
        materialItems.clear();
        if (items != null && items.size() != 0) {
            materialItems.addAll(items);
        }
    }

    @Override
    public void showFaceFunctions(List<FaceScanBean> funcs) {
        initFacePanel(funcs);
    }

    public void openSettings() {
        FragmentActivity activity = getActivity();
        // Switches to settings only when the host is a BaseMvpActivity, otherwise the click does
        // nothing.
        if (activity instanceof BaseMvpActivity) {
            ((BaseMvpActivity) activity).switchFragment(this,
                    SettingsFragment.newInstance());
        }
    }

    @Override
    public void refreshMatting() {
        mattingPresenter.release();
    }
}
