/*
 * Backs a settings screen with three rows: clear cache, about, and send feedback. It also hosts a
 * page ad whose presenter follows the fragment's pause, resume and destroy calls. loadData shows
 * the current cache size, and a CacheClearEvent refreshes that size once the cache dialog has
 * cleared it. Feedback opens an email chooser, which starts a race between a 5000 ms timer and
 * onActivityResult. The feedbackTimedOut flag lets only the first of the two report the failure.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.components.AboutActivity;
import com.components.LoadingLayout;
import com.selvenia.base.framework.BaseMvpFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.zentetec.common.utils.thread.ThreadPool;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.CacheClearEvent;
import com.pelmero.relaxed.RxChainBuilder;
import com.pelmero.relaxed.CacheUtils;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.SettingsView;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.PageAdPresenter;
import com.pelmero.relaxed.ToastUtil;
import com.pelmero.relaxed.PageAdManager;
import com.pelmero.relaxed.SchedulerProvider;
import com.pelmero.relaxed.EventSubscribe;
import com.pelmero.relaxed.CancellableTask;
import com.pelmero.relaxed.Consumer;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */
public class SettingsFragment extends BaseMvpFragment implements View.OnClickListener, SettingsView {


    /**
     * Filled from the layout by SettingsFragment_ViewBinding and set back to null by its unbind,
     * which is why loadData checks tvValueCache before using the views.
     */
    @BindView(R.id.settings_cache)
    public RelativeLayout settingsCache;
    @BindView(R.id.settings_about)
    public RelativeLayout settingsAbout;
    @BindView(R.id.settings_feedback)
    public RelativeLayout settingsFeedback;
    @BindView(R.id.fl_ad_container)
    public FrameLayout flAdContainer;
    @BindView(R.id.tv_value_cache)
    public TextView tvValueCache;
    @BindView(R.id.loading_view)
    public LoadingLayout mLoadingView;
    /**
     * Handle to the latest cache-size query. loadData disposes the previous handle before starting
     * a new query, and onDestroy disposes the last one, so at most one query writes to
     * tvValueCache.
     */
    public CancellableTask disposable;

    /**
     * Created in addPresenters under the "setPagead" key and then driven by onPause, onResume and
     * onDestroy.
     */
    public PageAdPresenter pageAdPresenter;
    /**
     * Timer body posted by showLoading; it is kept so onActivityResult and onDestroy can remove it
     * before it fires.
     */
    public Runnable hideLoadingTask;
    /**
     * Becomes true once a feedback attempt has been reported as failed, whether by the timer or by
     * a non-OK result. While it is true, the other path shows no second toast.
     */
    public boolean feedbackTimedOut;

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public int[] getToastMargins() {
        return new int[]{Gravity.BOTTOM | Gravity.END, 0, 120, 0, 16};
    }

    @Override
    public void initAdView(View root) {
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }


    @Override
    public void initView(View rootView) {
        settingsCache.setOnClickListener(this);
        settingsAbout.setOnClickListener(this);
        settingsFeedback.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners(View view) {
    }

    @Override
    public void addPresenters(List<ComponentItem> presenters) {
        pageAdPresenter = PageAdManager.getInstance().create("setPagead");
        // Adding it to the list passed in places the ad presenter among this fragment's
        // presenters.
        presenters.add(pageAdPresenter);
    }

    @Override
    public ViewGroup getAdContainerView() {
        return flAdContainer;
    }


    @Override
    public void loadData() {
        super.loadData();
        // If the views are not bound, loadData returns early, so no query, analytics event or ad
        // load happens.
        if (tvValueCache == null) {
            return;
        }
        if (disposable != null) {
            disposable.dispose();
        }

        // The size string is set on the UI scheduler because it touches a TextView. requireNonNull
        // throws if the fragment has no context at that point.
        disposable = RxChainBuilder.just("")
                .map(s -> {
                    return CacheUtils.getCacheSize(Objects.requireNonNull(getContext()));
                })
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe((Consumer<String>) s -> {
                    tvValueCache.setText(s);
                });

        Analytics.onEvent("MyPageShow");
        // Both ad sizes are derived from the status bar height: a height of 60 gives 48 for the
        // first value and 24 for the second.
        int adHeight = (DensityUtils.getStatusBarHeight() - 12);
        pageAdPresenter.loadAd(getActivity(), adHeight, adHeight - 24);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
    }

    @Override
    public void showLoading() {
        // Cleared so that each new feedback attempt can time out or fail again.
        feedbackTimedOut = false;
        mLoadingView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mLoadingView, View.VISIBLE);
        // Runs 5000 ms later. If no result has settled the attempt by then, it hides the loading
        // view, shows the failure toast and marks the attempt as done.
        hideLoadingTask = () -> {
            if (feedbackTimedOut) {
                return;
            }
            hideLoading();
            Toast toast = Toast.makeText(getActivity(), "反馈失败，可能您没有安装邮件工具/取消反馈，请重试", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            feedbackTimedOut = true;
        };
        ThreadPool.runUITask(hideLoadingTask, 5000);
    }

    @Override
    public void onAdVisibilityChanged(boolean show, boolean videoType) {
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdRefresh() {

    }

    @Override
    public int getAdLayoutId() {
        return R.layout.layout_ad_flow;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.settings_cache) {
            // 清除缓存的点击事件
            Analytics.onEvent("clearClick");
            // The dialog is shown under a fixed tag. The size text is refreshed only when a
            // CacheClearEvent reaches showToast.
            DialogFragment fragment = CacheDialogFragment.newInstance();
            FragmentManager fragmentManager = getFragmentManager();
            fragment.show(fragmentManager, "cacheDialogFragment");
            VdsAgent.showDialogFragment(fragment, fragmentManager, "cacheDialogFragment");
        } else if (v.getId() == R.id.settings_about) {
            // 关于我们的点击事件
            AboutActivity.launch(getActivity());
        } else if (v.getId() == R.id.settings_feedback) {
            // 反馈
            sendFeedbackEmail();
        }
    }

    public final void sendFeedbackEmail() {
        // The timer is armed before the chooser starts, so a chooser that never returns still ends
        // the loading state.
        showLoading();
        String uriString = "mailto:" + "feedback@mail.example";
        Uri uri = Uri.parse(uriString);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra(Intent.EXTRA_CC, "");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "我要反馈");
        Intent chooser = Intent.createChooser(sendIntent, "请选择邮件类应用");
        // Request code 1000 is the value onActivityResult matches.
        startActivityForResult(chooser, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 1000 while the loading view is still visible and the timer has not
        // fired. It cancels the timer and hides the loading view. Backing out of the chooser
        // yields RESULT_CANCELED, which shows the failure toast and sets the flag.
        if (requestCode == 1000 && mLoadingView.getVisibility() == View.VISIBLE && !feedbackTimedOut) {
            ThreadPool.removeUITaskCallbacks(hideLoadingTask);
            hideLoading();
            if (resultCode != Activity.RESULT_OK) {
                Toast toast = Toast.makeText(getActivity(), "反馈失败，可能您没有安装邮件工具/取消反馈，请重试", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                feedbackTimedOut = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The query and the timer are cancelled before super.onDestroy, so neither one updates
        // this fragment afterwards.
        if (disposable != null) {
            disposable.dispose();
        }
        ThreadPool.removeUITaskCallbacks(hideLoadingTask);
        super.onDestroy();
        if (pageAdPresenter != null) {
            pageAdPresenter.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageAdPresenter != null) {
            pageAdPresenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageAdPresenter != null) {
            pageAdPresenter.resume();
        }
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void showToast(CacheClearEvent event) {
        Analytics.onEvent("clearSuccess");
        tvValueCache.setText(CacheUtils.getCacheSize(getContext()));
        ToastUtil.show("清除完毕");
    }
}
