/*
 * Shows a push message as a full-screen dialog fragment that does not dim the screen behind it.
 * The fragment manager finds the dialog by a tag made of a fixed prefix plus a suffix from the
 * caller. The static show and dismiss helpers both build that tag, so a caller must pass the same
 * suffix to reach the same dialog. The message arrives through the public info field, which is set
 * before the fragment is shown. When the message is forced, the dialog cannot be cancelled, and
 * its close button sends a close action instead of dismissing.
 */
package com.components;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvenia.base.R;
import com.selvenia.base.framework.BaseDialogFragment;
import com.pelmero.relaxed.ActionDispatcher;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.ClosePushAction;
import com.pelmero.relaxed.PushMessage;

/**
 * 推送对话框
 */
public class PushDialog extends BaseDialogFragment {
    /**
     * Assigned by show before the fragment is added; every use checks it for null.
     */
    public PushMessage info;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_push;
    }

    @Override
    public void initView(View view) {
        // Returning true for the back key consumes it for every message, forced or not, so back
        // never closes the dialog through default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        if (info != null) {
            if (info.isForced()) {
                setCancelable(false);
            }
        }
        Analytics.onEvent("PushPopupShow");
        TextView titleView = view.findViewById(R.id.tv_title);
        // info is not saved with the fragment state, so it may be null after the dialog is recreated.
        if (info != null) {
            titleView.setText(info.getTitle());
        }
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a forced message this button only dispatches a ClosePushAction; the dialog
                // is not dismissed in this method.
                if (info != null && info.isForced()) {
                    ActionDispatcher.getInstance().dispatch(new ClosePushAction());
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners(View view) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow(); //获得window窗口
            if (window != null) {
                // Match-parent size on both axes plus a dim amount of zero make the window cover
                // the screen without darkening what lies behind it.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.dimAmount = 0f;
                window.setAttributes(wlp);//设置窗口属性
            }
            // Only for forced messages, repeats the non-cancellable setting on the dialog itself
            // and also stops outside touches from closing it.
            if (info != null) {
                if (info.isForced()) {
                    dialog.setCanceledOnTouchOutside(false);//外部不可点击
                    dialog.setCancelable(false);//触碰返回键不可关闭
                }
            }
        }
    }

    public static PushDialog show(FragmentActivity activity, PushMessage pushBean, String extra) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // If a dialog with this tag already exists, it is returned as it is, and the new message
        // is not applied to it.
        Fragment fragment = fm.findFragmentByTag("stop_service_dialog" + extra);
        if (fragment instanceof PushDialog) {
            return (PushDialog) fragment;
        }
        PushDialog dialog = new PushDialog();
        dialog.info = pushBean;
        final String tag = "stop_service_dialog" + extra;
        dialog.show(fm, tag);
        return dialog;
    }

    public static void dismiss(FragmentActivity activity, String extra) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("stop_service_dialog" + extra);
        if (fragment instanceof PushDialog) {
            ((PushDialog) fragment).dismissAllowingStateLoss();
        }
    }
}
