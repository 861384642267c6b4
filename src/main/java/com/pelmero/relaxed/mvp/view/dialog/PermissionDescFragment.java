/*
 * Shows a dialog that explains a permission request and reports the user's choice through a
 * PermissionListener. newInstance reuses a fragment already registered under the "permission_desc"
 * tag, or creates and shows a new one, so repeated calls while it is attached do not stack
 * dialogs. Clicks on the close and confirm views reach onViewClicked through the generated
 * binding. That method calls the listener if one is set and then dismisses. Callers set the
 * listener on the returned instance; a click before that only dismisses.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.selvenia.base.framework.BaseDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.R;

public class PermissionDescFragment extends BaseDialogFragment {

    public PermissionListener listener;

    /**
     * A reused instance is the same object, so it keeps whatever listener was set on it earlier.
     */
    public static PermissionDescFragment newInstance(FragmentActivity activity) {
        PermissionDescFragment descFragment = null;
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("permission_desc");
        if(!(fragment instanceof PermissionDescFragment)) {
            descFragment = new PermissionDescFragment();
            descFragment.show(fm, "permission_desc");
            // Reports the show to the GrowingIO agent; the dialog is actually shown by the line
            // above.
            VdsAgent.showDialogFragment(descFragment, fm, "permission_desc");
        } else {
            descFragment = (PermissionDescFragment) fragment;
        }

        return descFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission_desc;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Outside touches and the back key are both blocked, so the dialog closes only through its
        // two buttons.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @OnClick({R.id.tv_close, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                if(listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_confirm:
                if(listener != null) {
                    listener.onConfirm();
                }
                break;
        }
        // Runs for either button; the state-loss variant does not throw if the host's state was
        // already saved.
        dismissAllowingStateLoss();
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(View mainView) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(View mainView) {

    }

    /**
     * Exactly one of these is called per button click, on the main thread, before the dialog
     * dismisses.
     */
    public interface PermissionListener {
        void onConfirm();

        void onCancel();
    }
}
