/*
 * Shows a non-cancelable dialog offering two features. tv_baby posts FaceScanBean(1),
 * tv_background posts FaceScanBean(4), and close only dismisses. initView starts the guide frame
 * animation, clears the age guide flag and logs an impression. onStart makes the window full-width
 * with a heavy dim, and onDestroyView stops the animation.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.base.framework.BaseDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.ActionDispatcher;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.bean.FaceScanBean;

public class MainPageUnknownGuideFragment extends BaseDialogFragment {
    @BindView(R.id.guide_view)
    public ImageView mGuideView;

    @Override
    public int getLayoutId() {
        return R.layout.wdf_dialog_unknown_guide;
    }

    /**
     * The arguments Bundle stays empty, and setCancelable(false) leaves the three buttons as the
     * only way out.
     */
    public static void showGuide(FragmentManager fragmentManager) {
        MainPageUnknownGuideFragment guideFragment = new MainPageUnknownGuideFragment();
        Bundle bundle = new Bundle();
        guideFragment.setArguments(bundle);
        guideFragment.setCancelable(false);
        guideFragment.show(fragmentManager, "MainPageUnknownGuideFragment");
        VdsAgent.showDialogFragment(guideFragment, fragmentManager, "MainPageUnknownGuideFragment");
    }

    @Override
    public void initData() {
    }

    /**
     * The background must be an AnimationDrawable or null, or the cast throws ClassCastException.
     */
    public void startGuideAnimation() {
        AnimationDrawable anim = (AnimationDrawable)mGuideView.getBackground();
        if (anim != null) {
            anim.start();
        }
    }

    public void stopGuideAnimation() {
        AnimationDrawable anim = (AnimationDrawable)mGuideView.getBackground();
        if (anim != null) {
            anim.stop();
        }
    }

    /**
     * Posts the same id that MainPageGuideFragment labels "Rejuvenation"; unlike that guide, it
     * posts no GuideCloseEvent.
     */
    @OnClick(R.id.tv_baby)
    public void onBabyClick() {
        dismissAllowingStateLoss();
        ActionDispatcher.getInstance().post(new FaceScanBean(1));

    }

    @OnClick(R.id.tv_background)
    public void onBackgroundClick() {
        dismissAllowingStateLoss();
        ActionDispatcher.getInstance().post(new FaceScanBean(4));
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        stopGuideAnimation();
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // A dim of 0.9 is darker than the 0.74 used by MainPageGuideFragment.
                params.dimAmount = 0.9f;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Zeroing the decor padding lets MATCH_PARENT reach the screen edges instead of
                // stopping at the dialog's default inset.
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void initListeners(View view) {
    }

    @Override
    public void initView(View view) {
        startGuideAnimation();
        AppPrefs.clearShowAgeGuide();
        // Logged without the index and functionItem parameters that the other guide sends.
        Analytics.onEvent("HomepageRecPopup");
    }
}
