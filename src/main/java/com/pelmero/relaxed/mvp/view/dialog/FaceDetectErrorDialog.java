/*
 * Shows a full-screen prompt that cannot be dismissed after face detection fails, offering cancel
 * and retry, and logs analytics events tagged with the calling function id. show() builds a new
 * instance, stores the two listeners in fields and the id in the arguments bundle, then commits it
 * under a fixed tag. initView reads the id back and blocks the back key, while onStart sizes the
 * window and disables cancellation. Each button dismisses the dialog first, then calls its
 * listener, then logs. onDestroyView drops both listeners.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.selvenia.base.framework.BaseDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.R;

public class FaceDetectErrorDialog extends BaseDialogFragment {
    public ClickListener cancelListener;
    public ClickListener retryListener;

    public String functionItem;

    /**
     * Creates and shows a new FaceDetectErrorDialog
     */
    public static FaceDetectErrorDialog show(FragmentActivity activity,
                                             ClickListener cancelListener,
                                             ClickListener reTryListener,
                                             String functionId) {
        // No lookup by tag is done here, so each call adds another instance under the same tag.
        final FaceDetectErrorDialog dialog = new FaceDetectErrorDialog();

        dialog.setCancelListener(cancelListener);
        dialog.setRetryListener(reTryListener);

        Bundle bundle = new Bundle();
        // The id goes into the arguments bundle, which is kept with the fragment, while the
        // listeners live only in fields.
        bundle.putString("key_function_item", functionId);
        dialog.setArguments(bundle);

        final String tag = "detect_error_dialog";
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        dialog.show(fragmentManager, tag);
        VdsAgent.showDialogFragment(dialog, fragmentManager, tag);

        return dialog;
    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT in both directions plus a dimAmount of 0 makes the window cover the
                // screen without darkening what is behind it.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                /*no dimming behind the dialog*/
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0.0f;
                window.setAttributes(params);
            }
            dialog.setCanceledOnTouchOutside(false);
            // Together with the key listener set in initView, this leaves the two buttons as the
            // only way to close the dialog.
            dialog.setCancelable(false);
        }
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        // Bundle.getString with a default yields "unknown" when the key is missing or was stored
        // as null. A null functionId therefore still gives a usable analytics value.
        functionItem = args != null ? args.getString("key_function_item", "unknown") : "unknown";
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every back-key event, both down and up, is consumed, so back never reaches the
                // dialog's cancel handling.
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        setCancelable(false);
        // The event array alternates key and value: here the key is "functionItem" and the value
        // is the id read above.
        Analytics.onEvent("NoFacePopupShow", new String[]{"functionItem", functionItem});
    }

    public void setCancelListener(ClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setRetryListener(ClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_face_error;
    }

    @OnClick(R.id.btn_cancel)
    public void onLeftClick() {
        // The dialog is dismissed before the listener runs, and the event is logged afterwards
        // whether or not a listener was set.
        dismissAllowingStateLoss();
        if (cancelListener != null) {
            cancelListener.onClick();
        }
        Analytics.onEvent("NoFacePopupCancel", new String[]{"functionItem", functionItem});
    }

    @OnClick(R.id.btn_retry)
    public void onRightClick() {
        dismissAllowingStateLoss();
        if (retryListener != null) {
            retryListener.onClick();
        }
        Analytics.onEvent("NoFacePopupRetry", new String[]{"functionItem", functionItem});
    }

    public interface ClickListener {
        public void onClick();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone the dialog no longer holds the listeners. A click arriving after
        // this finds null and skips the callback.
        retryListener = null;
        cancelListener = null;
    }
}
