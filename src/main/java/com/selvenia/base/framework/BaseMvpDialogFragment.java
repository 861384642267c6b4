/*
 * Dialog base that adds presenter handling. Before the view is built, addPresenters fills the list
 * and each item is attached to this fragment. When the view is destroyed, every item is detached,
 * destroyed and removed. Loading calls do nothing, and toasts go straight to ToastUtil.
 */
package com.selvenia.base.framework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.MvpView;
import com.pelmero.relaxed.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMvpDialogFragment extends BaseDialogFragment implements MvpView {

    // MVPComponent
    public List<ComponentItem> presenters;

    /** Presenters */
    public final void attachPresenters() {
        if (null == presenters) {
            presenters = new ArrayList<>();
        }
        // The list is reused across view recreations; detachPresenters leaves it empty, so
        // presenters added again do not pile up.
        addPresenters(presenters);
        if (null != presenters) {
            for (ComponentItem item : presenters) {
                item.attach(this);
            }
        }
    }

    public final void detachPresenters() {
        if (null != presenters) {
            while (!presenters.isEmpty()) {
                // Taking items from index 0 detaches presenters in the order they were added.
                ComponentItem item = presenters.get(0);
                item.detach();
                item.destroy();
                presenters.remove(0);
            }
        }
    }

    public abstract void addPresenters(List<ComponentItem> components);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Presenters are attached before super builds the view, so initView, initListeners and
        // initData can use them.
        attachPresenters();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        detachPresenters();
        super.onDestroyView();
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
