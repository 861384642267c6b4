/*
 * Fragment base with the same presenter lifecycle as the dialog base, plus navigation helpers.
 * popFragment points a BaseMvpActivity host's currentFragment at the fragment beneath, then pops
 * the back stack immediately. backOrFinish pops when the back stack has entries and finishes the
 * host otherwise. showToast can be called from any thread.
 */
package com.selvenia.base.framework;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.components.BaseMvpActivity;
import com.zentetec.common.utils.thread.ThreadPool;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.MvpView;
import com.pelmero.relaxed.ToastUtil;
import com.pelmero.relaxed.EventSubscribe;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMvpFragment extends BaseFragment implements MvpView {
    // MVPComponent
    public List<ComponentItem> presenters;

    /** Presenters */
    public final void attachPresenters() {
        if (null == presenters) {
            presenters = new ArrayList<>();
        }
        addPresenters(presenters);
        if (null != presenters) {
            for (ComponentItem item : presenters) {
                item.attach(this);
            }
        }
    }

    public boolean needsEventBus(){
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Presenters are attached before super.onCreateView runs the init hooks, and detached
        // before the view is unbound.
        attachPresenters();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        detachPresenters();
        super.onDestroyView();
    }

    public final void detachPresenters() {
        if (null != presenters) {
            while (!presenters.isEmpty()) {
                // Each item is detached, then destroyed, in the order added, until the list is
                // empty.
                ComponentItem item = presenters.get(0);
                item.detach();
                item.destroy();
                presenters.remove(0);
            }
        }
    }

    public abstract void addPresenters(List<ComponentItem> components);

    public void popFragment() {
        FragmentManager manager = getFragmentManager();
        if (manager == null) return;
        try {
            Activity host = getActivity();
            if (host instanceof BaseMvpActivity) {
                List<Fragment> list = manager.getFragments();
                // With fragments A, B and C, the size is 3 and B, at index 1, becomes current
                // before C is popped.
                int index = list.size();
                if (index >= 2) {
                    BaseMvpFragment last = (BaseMvpFragment) list.get(index - 2);
                    ((BaseMvpActivity)host).currentFragment = last;
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        // Runs even when updating currentFragment failed, and the pop completes before the method
        // returns.
        manager.popBackStackImmediate();
    }
    public void backOrFinish(){
        int backCount = getBackStackCount();
        if (backCount > 0) {
            popFragment();
        } else {
            Activity parent = getActivity();
            // Finishes the host only if it is attached and not already finishing.
            if(parent != null && !parent.isFinishing()) {
                parent.finish();
            }
        }
    }

    public int getBackStackCount() {
        try {
            // A missing FragmentManager makes this throw, which counts as an empty stack, so
            // backOrFinish then finishes the activity.
            return getFragmentManager().getBackStackEntryCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Empty handler for String events; subclasses override it to react.
     */
    @EventSubscribe
    public void onEventMainThread(String message){
    }

    @Override
    public void showLoading(){

    }
    @Override
    public void hideLoading(){

    }
    @Override
    public void showToast(String message) {
        // On the main thread the toast is shown at once; from any other thread it is posted to the
        // UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtil.show(message);
        } else {
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(message);
                }
            });
        }
    }

}
