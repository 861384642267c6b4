/*
 * Shows a full-screen permission prompt with two buttons and reports the user's choice to a
 * Listener. show() looks the fragment up by tag first, so repeated calls while it is attached
 * reuse one instance. initView and onStart make the window edge-to-edge and transparent and ignore
 * touches outside it. Button clicks reach onViewClicked through
 * CameraPermissionTipDialog_ViewBinding, and the back key is handled in onKey. Each of these paths
 * calls at most one listener method and then dismisses with state loss allowed.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.selvenia.base.framework.BaseMvpDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.R;

import java.util.List;

public class CameraPermissionTipDialog extends BaseMvpDialogFragment implements DialogInterface.OnKeyListener {

    public Listener listener;

    /**
     * Returns the dialog already shown, or creates and shows a new one
     */
    public static CameraPermissionTipDialog show(FragmentActivity activity) {
        CameraPermissionTipDialog CameraPermissionTipDialog = null;

        final String tag = "camera_permission_tip";
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Looking up the tag first means a second call while the dialog is attached returns that
        // instance rather than stacking a duplicate. An instance found this way is returned
        // without calling show again.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof CameraPermissionTipDialog) {
            CameraPermissionTipDialog = (CameraPermissionTipDialog) fragment;
        } else {
            CameraPermissionTipDialog = new CameraPermissionTipDialog();
                CameraPermissionTipDialog.show(fragmentManager, tag);
                // Once show has committed the transaction, the same dialog, manager and tag are
                // passed to VdsAgent.
                VdsAgent.showDialogFragment(CameraPermissionTipDialog, fragmentManager, tag);

        }

        return CameraPermissionTipDialog;
    }

    @Override
    public void addPresenters(List<ComponentItem> items) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void initView(View view) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Outside taps are ignored, so the prompt closes only through a button or the back key
            // handled in onKey. getDialog() can return null, hence the check.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the superclass inflates the content,
        // because window features cannot be changed once content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so one press of back notifies onDismiss once. The matching
        // ACTION_UP falls through and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onDismiss();
            }
            dismissAllowingStateLoss();
            // Returning true consumes the key, so the dialog's default cancel handling does not
            // also run.
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // FILL_PARENT has the same value as MATCH_PARENT. Together with the zeroed decor
                // padding, this makes the layout cover the whole screen, and the transparent
                // background keeps the default dialog frame from showing.
                params.width = WindowManager.LayoutParams.FILL_PARENT;
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                params.height = WindowManager.LayoutParams.FILL_PARENT;
                params.gravity = Gravity.CENTER;
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
        }

    }

    @OnClick({R.id.btn_strength, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_strength: //确定
                if (listener != null) {
                    listener.onPositiveClick();
                }
                break;
            case R.id.btn_delete:
                if (listener != null) {
                    listener.onNegativeClick();
                }
                break;

        }
        // Dismissal follows the switch, so the dialog closes whichever button was clicked, even
        // when no listener is set.
        dismissAllowingStateLoss();

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the three ways the prompt closes: btn_delete calls onNegativeClick,
     * btn_strength calls onPositiveClick, and the back key calls onDismiss.
     */
    public interface Listener {
        void onNegativeClick();
        void onPositiveClick();
        void onDismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_camera_permission_prompt;
    }
}
