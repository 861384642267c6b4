/*
 * Base for fragment screens with an immersive status bar. onCreateView inflates and binds the
 * layout and runs initView, initData and initListeners. It then hands the layout's
 * status_bar_view, if there is one, to ImmersionBar and registers with ActionDispatcher until the
 * view is destroyed. Loading is deferred to loadData, reached through lazyLoadData when the
 * fragment resumes while visible or becomes visible, with a 200 ms throttle.
 */
package com.selvenia.base.framework;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selvenia.base.R;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;
import com.pelmero.relaxed.ActionDispatcher;
import com.pelmero.relaxed.BroadcastRegistry;

public abstract class BaseFragment extends SimpleImmersionFragment {
    public View statusBarView;
    public Unbinder unbinder;
    /** 上次加载的时间 */
    public long lastClickTime;

    public final void lazyLoadData(){
        // Visibility can arrive before the view exists; the load is then skipped, and onResume
        // brings it later.
        if (getView() == null) {
            return;
        }
        // 200ms 内不重复加载
        long curClickTime = System.currentTimeMillis();
        // Example: a load at 1000 ms stores 1000, a call at 1150 is dropped, and one at 1250
        // loads. Only a load updates the time, so onResume and setUserVisibleHint firing together
        // load once.
        if (curClickTime - lastClickTime < 200) {
            return;
        } else {
            lastClickTime = curClickTime;
        }
        loadData();
    }

    /**
     * Empty by default; subclasses override it to fetch their data.
     */
    public void loadData(){

    }

    @Override
    public void initImmersionBar() {
        // keyboardEnable lets the layout adjust for the soft keyboard.
        ImmersionBar
                .with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyStatusBarView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Optional: layouts without this id leave the field null, and applyStatusBarView then does
        // nothing.
        statusBarView = view.findViewById(R.id.status_bar_view);
        initView(view);
        initData();
        initListeners(view);
        applyStatusBarView();
        // The check avoids a second registration if the view is created again while the fragment
        // is still registered.
        if (!ActionDispatcher.getInstance().isRegistered(this)) {
            ActionDispatcher.getInstance().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here ties the registration to the view's lifetime.
        if (ActionDispatcher.getInstance().isRegistered(this)) {
            ActionDispatcher.getInstance().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()) {
            lazyLoadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoadData();
            // Sent on every switch to visible, even when the load was throttled or skipped.
            BroadcastRegistry.getInstance().notifyVisible();
        }
    }

    public final void applyStatusBarView(){
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(
                    this,
                    statusBarView
            );
        }
    }

    /**
     * 界面初始化
     */
    public abstract void initView(View view);

    /**
     * 布局Id
     */
    public abstract int getLayoutId();

    /**
     * listener初始化
     */
    public abstract void initListeners(View view);

    /**
     * Initialize data
     */
    public abstract void initData();
}
