package com.components;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.pelmero.relaxed.ActionDispatcher;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.LifecycleHost;
import com.pelmero.relaxed.MvpView;
import com.pelmero.relaxed.ToastUtil;
import com.selvenia.base.framework.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base: sets the layout of getLayoutId, binds its views, adds and attaches the
 * presenters, then runs initStatusBar, initViews and initData in that order. Its event methods
 * are registered on the bus for the activity's life. Presenters are detached and destroyed, and
 * delayed tasks dropped, when it is destroyed.
 */
public abstract class BaseMvpActivity extends AppCompatActivity implements MvpView, LifecycleHost {
    public List<ComponentItem> presenters;
    /** The fragment shown last by switchFragment */
    public BaseMvpFragment currentFragment;
    public Unbinder unbinder;
    /**
     * Runs on the main thread. onDestroy clears every task and message posted here, because the
     * null token matches them all.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since the binding looks its views up in this
        // content.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Presenters are attached before initViews and initData, so both can already use them.
        attachPresenters();
        initStatusBar();
        initViews();
        initData();
        // Registers only if not registered yet, so a subclass that registered during init is not
        // registered a second time.
        if (!ActionDispatcher.getInstance().isRegistered(this)) {
            ActionDispatcher.getInstance().register(this);
        }
    }

    public final void attachPresenters() {
        if (presenters == null) {
            presenters = new ArrayList<>();
        }
        addPresenters(presenters);
        for (ComponentItem item : presenters) {
            item.attach(this);
        }
    }

    public final void detachPresenters() {
        if (presenters != null) {
            // Takes items from the head one at a time, detaching and then destroying each. The
            // list ends empty, so a second call does nothing.
            while (!presenters.isEmpty()) {
                ComponentItem item = presenters.get(0);
                item.detach();
                item.destroy();
                presenters.remove(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending tasks are dropped first, so none of them runs against the teardown that follows.
        handler.removeCallbacksAndMessages(null);
        if (ActionDispatcher.getInstance().isRegistered(this)) {
            ActionDispatcher.getInstance().unregister(this);
        }
        detachPresenters();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The framework teardown comes last, after this class has released its own parts.
        super.onDestroy();
    }

    /**
     * Layout of the screen
     */
    public abstract int getLayoutId();

    /**
     * Adds the screen's presenters; they are attached to this activity right after.
     */
    public abstract void addPresenters(List<ComponentItem> presenters);

    public void initStatusBar() {
        ImmersionBar.with(this).init();
    }

    public void initViews() {
    }

    public void initData() {
    }

    /**
     * Runs the task on the main thread after the delay, unless the activity is destroyed first.
     */
    public void runDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Shows the fragment to over the whole content, hiding from; the back key returns to from.
     */
    public void switchFragment(BaseMvpFragment from, BaseMvpFragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // from may be null, for example for the first fragment shown; to must not be null.
        if (from != null) {
            transaction.hide(from);
        }
        // A fragment that is already added is shown again rather than added a second time.
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(android.R.id.content, to);
        }
        // Back pops this whole transaction, so from shows again and to is hidden or removed.
        transaction.addToBackStack(null);
        // Commits even after the state is saved; the switch can then be lost if the activity is
        // recreated.
        transaction.commitAllowingStateLoss();
        // Updated at once, although the commit itself runs later.
        currentFragment = to;
    }

    /** Whether this is the app's first opening */
    public boolean isFirstIn() {
        return AppPrefs.isNewOpen();
    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

    public void showHint(String message) {
        showToast(message);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(message);
    }
}
