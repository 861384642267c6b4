/*
 * A centered dialog that offers to unlock a feature. It shows a title, an icon chosen by a numeric
 * status and a looping frame animation, and its close control appears only after a delay. show
 * builds the fragment, stores the listeners and display values on it before it is attached, and
 * logs the popup event. setTitleAndIcon can run before the views exist, so updateViews skips any
 * view that is still null, and initView calls it again once the views are found. The sure and
 * close buttons forward to the caller's listeners, log an event only when a listener is set, and
 * always dismiss.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.base.framework.BaseMvpDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zentetec.common.utils.thread.ThreadPool;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.R;

import java.util.List;

public class UnlockFunDialog extends BaseMvpDialogFragment {

    public TextView titleView;
    public ImageView iconView;
    public View closeView;
    public ImageView animView;
    @BindView(R.id.iv_mask)
    public ImageView mIvMask;

    /**
     * Chooses the icon and the analytics name in show; a value of 2 also reveals the mask view.
     */
    public int status;
    public int titleRes;
    public int iconRes;
    /**
     * Either listener can be null; the matching click handler then only dismisses.
     */
    public View.OnClickListener sureListener;
    public View.OnClickListener cancelListener;
    public String functionName;

    /**
     * Status maps to an icon and a function name. Values 1, 3 and 4 set both, 2 sets only the
     * icon, and any other value leaves the icon at 0 (which updateViews ignores) and the name
     * empty. Example: status 3 gives ic_xq_animal and "AnimalPredict".
     */
    public static void show(FragmentActivity activity, int titleRes, int status, View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        UnlockFunDialog fragment = new UnlockFunDialog();
        fragment.setSureListener(sureListener);
        fragment.setCancelListener(cancelListener);
        int iconRes = 0;
        String functionName = "";
        switch (status) {
            case 1:
                iconRes = R.drawable.ic_fun_change_sex;
                functionName = "Rejuvenation";
                break;
            case 2:
                iconRes = R.drawable.ic_remove_watermark;
                break;
            case 3:
                iconRes = R.drawable.ic_xq_animal;
                functionName = "AnimalPredict";
                break;
            case 4:
                iconRes = R.drawable.ic_fun_ps;
                functionName = "PS";
                break;
        }

        fragment.setFunctionName(functionName);
        fragment.setStatus(status);
        fragment.setTitleAndIcon(titleRes, iconRes);
        FragmentManager fm = activity.getSupportFragmentManager();
        // The show transaction is committed asynchronously, so every value the view needs is
        // stored in fields above before the view is created.
        fragment.show(fm, "unlockFun");
        VdsAgent.showDialogFragment(fragment, fm, "unlockFun");
        Analytics.onEvent("UnlockPopup", new String[]{"functionItem", functionName});
    }

    /**
     * The iv_anim background must be an AnimationDrawable or the cast throws; a null background is
     * skipped.
     */
    public void startAnim() {
        AnimationDrawable drawable = (AnimationDrawable) animView.getBackground();
        if(drawable != null) {
            drawable.start();
        }
    }

    public void setSureListener(View.OnClickListener sureListener) {
        this.sureListener = sureListener;
    }

    /**
     * Resource ids of zero or less count as unset, so the layout's defaults stay.
     */
    public final void updateViews() {
        if (titleView != null && titleRes > 0) {
            titleView.setText(titleRes);
        }
        if (iconView != null && iconRes > 0) {
            iconView.setImageResource(iconRes);
        }
        if (mIvMask != null) {
            mIvMask.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        }
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    @OnClick(R.id.tv_close)
    public void onCloseClick() {
        if (cancelListener != null){
            // The listener receives null, not the clicked view; UnlockTry is logged only when a
            // cancel listener exists.
            cancelListener.onClick(null);
            Analytics.onEvent("UnlockTry", new String[]{"functionItem", functionName});
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the looping animation, so it does not keep running once the view is gone.
        stopAnim();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        // Tapping outside and pressing back both close the dialog without calling either listener
        // or logging an event.
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @OnClick(R.id.tv_sure)
    public void onSureClick() {
        if (sureListener != null){
            // The listener receives null, not the clicked view; UnlockWatched is logged only when
            // a sure listener exists.
            sureListener.onClick(null);
            Analytics.onEvent("UnlockWatched", new String[]{"functionItem", functionName});
        }
        dismissAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unlock_fun;
    }

    public void stopAnim() {
        AnimationDrawable drawable = (AnimationDrawable) animView.getBackground();
        if(drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public void initView(View mainView) {
        titleView = mainView.findViewById(R.id.tv_title);
        iconView = mainView.findViewById(R.id.iv_icon);
        closeView = mainView.findViewById(R.id.tv_close);
        animView = mainView.findViewById(R.id.iv_anim);
        // Applies values stored by setTitleAndIcon and setStatus before the view existed.
        updateViews();

        // The close button only appears after a short delay
        ThreadPool.runUITask(() -> {
            // Runs on the main thread after 2000 ms; isVisible is false if the dialog was
            // dismissed by then, so a closed dialog is left alone.
            if (isVisible()) {
                if (closeView != null) {
                    closeView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(closeView, View.VISIBLE);
                }
            }
        }, 2000);

        // Started only after animView has been found above, since startAnim reads its background.
        startAnim();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(View mainView) {

    }

    @Override
    public void addPresenters(List<ComponentItem> mPresenterList) {

    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Works before the view exists: the values are stored, and updateViews skips views that are
     * still null until initView runs.
     */
    public void setTitleAndIcon(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        updateViews();
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
