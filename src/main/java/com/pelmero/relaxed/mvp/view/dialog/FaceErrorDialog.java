/*
 * Shows a small centered error dialog with a title and up to two buttons, whose texts are string
 * resource ids, and calls a listener for whichever button is tapped. show() passes the ids to
 * setTexts before the view exists, so they are kept in textIds and applied by initView once the
 * TextViews are bound. When setTexts is called after binding, it applies the ids directly. A
 * button whose id is zero or negative is hidden. The dialog cannot be cancelled by touch or back,
 * each button dismisses it and then calls its listener, and onDestroyView drops both listeners.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.base.framework.BaseDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.R;

public class FaceErrorDialog extends BaseDialogFragment {

    @BindView(R.id.btn_cancel)
    public TextView mTvLeft;
    @BindView(R.id.btn_retry)
    public TextView mTvRight;
    @BindView(R.id.text_view)
    public TextView mTvTitle;
    public ClickListener leftListener;
    public ClickListener rightListener;

    /**
     * Holds the title, left and right ids in that order; it stays null until setTexts runs.
     */
    public int[] textIds;

    /**
     * Creates and shows a new FaceErrorDialog
     */
    public static FaceErrorDialog show(FragmentActivity activity,
                                       @StringRes int titleId, @StringRes int leftId, @StringRes int rightId,
                                       ClickListener leftListener, ClickListener rightListener) {
        final FaceErrorDialog dialog = new FaceErrorDialog();

        dialog.setLeftListener(leftListener);
        dialog.setRightListener(rightListener);
        dialog.setTexts(titleId, leftId, rightId);

        final String tag = "error_dialog";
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
    public void initView(View view) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // The window is sized to its content and centered, with a transparent background so only
        // the layout's own shape shows. FLAG_FORCE_NOT_FULLSCREEN keeps the status bar visible
        // while the dialog is up.
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Both the Dialog and the fragment are made non-cancelable, so back presses and outside
        // taps leave it open and only the buttons close it.
        setCancelable(false);

        // Applies the ids stored by setTexts. A dialog shown without all three ids has nothing to
        // display and dismisses itself at once.
        if (textIds != null && textIds.length == 3) {
            mTvTitle.setText(textIds[0]);
            // Resource ids are positive, so an id of 0 or less means this button is not wanted.
            if (textIds[1] <= 0) {
                mTvLeft.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvLeft, View.GONE);
            } else {
                mTvLeft.setText(textIds[1]);
            }

            if (textIds[2] <= 0) {
                mTvRight.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvRight, View.GONE);
            } else {
                mTvRight.setText(textIds[2]);
                // When only the right button remains, its start margin is set to 0 so it is not
                // shifted by the spacing meant to separate it from the left one. For example,
                // show(activity, title, 0, retryText, ...) hides btn_cancel and draws btn_retry
                // with no start margin.
                if (textIds[1] <= 0) {
                    // The cast holds only while the button's parent in dialog_show_error is a
                    // LinearLayout.
                    LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) mTvRight.getLayoutParams();
                    tvParams.setMarginStart(0);
                    mTvRight.setLayoutParams(tvParams);
                }
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    public void setTexts(@StringRes int titleId, @StringRes int leftId, @StringRes int rightId) {
        // The ids are stored first so that initView can apply them if the views are not bound yet.
        textIds = new int[]{titleId, leftId, rightId};
        // A non-null mTvTitle means binding has happened, so the same rules as in initView apply
        // at once, with mTvLeft and mTvRight taken as bound too.
        if (mTvTitle != null) {
            mTvTitle.setText(titleId);
            if (leftId <= 0) {
                mTvLeft.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvLeft, View.GONE);
            } else {
                mTvLeft.setText(leftId);
            }

            if (rightId <= 0) {
                mTvRight.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mTvRight, View.GONE);
            } else {
                mTvRight.setText(rightId);
                if (leftId <= 0) {
                    LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) mTvRight.getLayoutParams();
                    tvParams.setMarginStart(0);
                    mTvRight.setLayoutParams(tvParams);
                }
            }
        }
    }

    public void setLeftListener(ClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setRightListener(ClickListener rightListener) {
        this.rightListener = rightListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_show_error;
    }

    @OnClick(R.id.btn_cancel)
    public void onLeftClick() {
        // The dialog is dismissed before the listener is called, and a null listener simply closes
        // it.
        dismissAllowingStateLoss();
        if (leftListener != null) {
            leftListener.onClick();
        }
    }

    @OnClick(R.id.btn_retry)
    public void onRightClick() {
        dismissAllowingStateLoss();
        if (rightListener != null) {
            rightListener.onClick();
        }
    }

    public interface ClickListener {
        public void onClick();
    }

    @Override
    public void onDestroyView() {
        // The listeners are cleared once the view is destroyed, so the fragment stops referencing
        // them and later clicks skip the callbacks.
        super.onDestroyView();
        rightListener = null;
        leftListener = null;
    }
}
