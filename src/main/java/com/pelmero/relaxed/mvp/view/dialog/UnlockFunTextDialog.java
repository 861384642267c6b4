/*
 * Shows a non-cancellable, full-width confirm dialog with a sure button and a close button, each
 * of which runs an optional caller listener and then dismisses the dialog. The static show methods
 * create the instance, store the listeners and string resource ids, and show it under the tag
 * "unlockFun". The text views are looked up in initView, which can run after those setters. So
 * applyTexts is called from both places and writes only to views that already exist.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.OnClick;

import com.selvenia.base.framework.BaseMvpDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.R;

import java.util.List;

public class UnlockFunTextDialog extends BaseMvpDialogFragment {
    public View.OnClickListener sureListener;

    /**
     * String resource ids for the title and the two buttons. The default of 0 keeps whatever text
     * the layout already has.
     */
    public int titleResId;
    public int sureResId;
    public int closeResId;

    public View.OnClickListener closeListener;

    public TextView titleText;
    public TextView sureText;
    public TextView closeText;

    @Override
    public int getLayoutId() {
        return R.layout.layout_dialog_unlock_fun_text;
    }

    @Override
    public void initData() {

    }

    @Override
    public void addPresenters(List<ComponentItem> presenterList) {

    }

    @Override
    public void initView(View root) {
        titleText = root.findViewById(R.id.tv_title);
        sureText = root.findViewById(R.id.tv_sure);
        closeText = root.findViewById(R.id.tv_close);
        applyTexts();
    }

    @Override
    public void initListeners(View root) {

    }

    /**
     * Sets only the sure listener, so closeListener stays null and the close button just
     * dismisses.
     */
    public static void showWithSureListener(FragmentActivity activity, View.OnClickListener listener) {
        UnlockFunTextDialog dialog = new UnlockFunTextDialog();
        dialog.setSureListener(listener);
        FragmentManager fm = activity.getSupportFragmentManager();
        dialog.show(fm, "unlockFun");
        VdsAgent.showDialogFragment(dialog, fm, "unlockFun");
    }

    public void setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
    }

    /**
     * Listeners receive null rather than the clicked view, so they must not read their argument.
     * dismissAllowingStateLoss lets a click that arrives after the activity saved its state close
     * the dialog without throwing.
     */
    @OnClick(R.id.tv_close)
    public void onCloseClick() {
        if (closeListener != null) {
            closeListener.onClick(null);
        }
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.tv_sure)
    public void onSureClick() {
        if (sureListener != null) {
            sureListener.onClick(null);
        }
        dismissAllowingStateLoss();
    }

    /**
     * For example, showWithButtons(a, 0, sureId, 0, s, c) replaces only the sure button's text and
     * keeps the layout's own title and close text.
     */
    public static void showWithButtons(FragmentActivity activity, int titleResId, int sureResId, int closeResId,
                                       View.OnClickListener sureListener, View.OnClickListener closeListener) {
        UnlockFunTextDialog dialog = new UnlockFunTextDialog();
        dialog.setSureListener(sureListener);
        dialog.setCloseListener(closeListener);
        dialog.setTextResIds(titleResId, sureResId, closeResId);
        FragmentManager fm = activity.getSupportFragmentManager();
        dialog.show(fm, "unlockFun");
        VdsAgent.showDialogFragment(dialog, fm, "unlockFun");
    }

    /**
     * When called before show, the views are still null and applyTexts does nothing. The stored
     * ids are applied later, when initView runs.
     */
    public void setTextResIds(int titleResId, int sureResId, int closeResId) {
        this.titleResId = titleResId;
        this.sureResId = sureResId;
        this.closeResId = closeResId;
        applyTexts();
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Window sizing is done in onStart, once the dialog window exists. Turning off outside-touch
     * and back-key cancellation leaves the two buttons as the user's only way to close the dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public final void applyTexts() {
        if (titleText != null && titleResId > 0) {
            titleText.setText(titleResId);
        }
        if (sureText != null && sureResId > 0) {
            sureText.setText(sureResId);
        }
        if (closeText != null && closeResId > 0) {
            closeText.setText(closeResId);
        }
    }
}
