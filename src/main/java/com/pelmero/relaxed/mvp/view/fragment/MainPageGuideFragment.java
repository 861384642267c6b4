/*
 * Shows a non-cancelable dialog that recommends one feature, chosen by funId, while guideType
 * records which guide slot opened it. showGuide packs both ids into the arguments. initView reads
 * them, picks the images, hint text, analytics label and gender, and starts the guide animation;
 * for funId 3 it also starts a looping cross-fade between two mask images, then updates guide
 * preferences and logs an impression. onBtnClick dismisses the dialog and posts events.
 * onDestroyView stops every animation, and the two mask methods restart each other through end
 * listeners while sharing the animatorSet field.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.components.RoundSketchImageView;
import com.selvenia.base.framework.BaseDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.pelmero.relaxed.ActionDispatcher;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.BroadcastRegistry;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.DisplayInfo;
import com.pelmero.relaxed.DrawableUtils;
import com.pelmero.relaxed.FeatureConfigProvider;
import com.pelmero.relaxed.LoopGifDrawable;
import com.pelmero.relaxed.GuideCloseEvent;
import com.pelmero.relaxed.ImageDisplayListener;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.bean.FaceScanBean;

import java.util.Random;

import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;

public class MainPageGuideFragment extends BaseDialogFragment {

    @BindView(R.id.iv_mask_off)
    public RoundSketchImageView ivMaskOff;
    @BindView(R.id.iv_mask_on)
    public ImageView ivMaskOn;
    @BindView(R.id.tv_open)
    public TextView tvOpen;
    public ObjectAnimator maskAnimator;
    /**
     * Holds the cross-fade set that is playing now; each mask method replaces it, so onDestroyView
     * cancels only the current one.
     */
    public AnimatorSet animatorSet;
    /**
     * Analytics label set in initView from funId and sent as "functionItem" with the impression,
     * try and close events.
     */
    public String functionItem;
    @BindView(R.id.guide_view)
    public ImageView mGuideView;
    @BindView(R.id.tv_hint)
    public TextView tvHint;
    @BindView(R.id.tv_guide_des)
    public TextView tvGuideDes;

    /**
     * Read from the "GUIDE_TYPE" argument, default 1; sent as "index" in analytics, appended to
     * the class tag and keys, and used by initView to choose which preference to update.
     */
    public int guideType;
    /**
     * Read from the "FUN_ID" argument, default 1; selects images and texts and is carried by
     * FaceScanBean and GuideCloseEvent.
     */
    public int funId;
    /**
     * "man" only when funId is 1 and the settings service reports kid guide sex 1, otherwise
     * "woman"; saved by the Open click.
     */
    public String gender;
    @BindView(R.id.iv_bg)
    public ImageView mIvBg;

    @Override
    public int getLayoutId() {
        return R.layout.wdf_dialog_main_page_guide;
    }
    /**
     * mGuideView's background must be an AnimationDrawable or null; any other drawable makes the
     * cast throw ClassCastException, while null is skipped.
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
     * Both buttons use dismissAllowingStateLoss, so a click after the state is saved does not
     * throw. Open stores the gender picked in initView, then posts FaceScanBean before
     * GuideCloseEvent(funId, tried = true). Close posts only GuideCloseEvent(funId, tried = false).
     */
    @OnClick({R.id.tv_open,R.id.iv_close})
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open:
                dismissAllowingStateLoss();
                AppPrefs.setGuideSex(gender);
                ActionDispatcher.getInstance().post(new FaceScanBean(funId));
                ActionDispatcher.getInstance().post(new GuideCloseEvent(funId, true));
                Analytics.onEvent("HomepageRecPopupTry", new String[]{"index", String.valueOf(guideType), "functionItem", functionItem});
                break;
            case R.id.iv_close:
                dismissAllowingStateLoss();
                ActionDispatcher.getInstance().post(new GuideCloseEvent(funId, false));
                Analytics.onEvent("HomepageRecPopupClose", new String[]{"index", String.valueOf(guideType), "functionItem", functionItem});
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before cancel because cancel delivers onAnimationEnd, which would
        // otherwise start the opposite mask animation on a view being torn down.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }

        if (maskAnimator != null) {
            maskAnimator.cancel();
        }
        stopGuideAnimation();
        super.onDestroyView();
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
                WindowManager.LayoutParams params = window.getAttributes();
                // Set after super.onStart(), once the dialog window exists; 0.74 darkens the
                // activity behind it on a 0 (none) to 1 (black) scale.
                params.dimAmount = 0.74f;
                window.setAttributes(params);
            }
        }
    }

    // Fades the "on" mask in over the "off" mask, then hands over to the reverse animation.
    public final void playMaskShowAnimation() {
        // alphaOffObjectAnimator drives ivMaskOn and alphaOnObjectAnimator drives ivMaskOff; the
        // on-mask fades in from 1000 to 2000 ms while the off-mask fades out from 1500 to 2000 ms.
        ObjectAnimator alphaOffObjectAnimator = ObjectAnimator.ofFloat(ivMaskOn, "alpha",  0f, 1f);
        alphaOffObjectAnimator.setStartDelay(1000);
        alphaOffObjectAnimator.setDuration(1000);

        ObjectAnimator alphaOnObjectAnimator = ObjectAnimator.ofFloat(ivMaskOff, "alpha",  1f, 0f);
        alphaOnObjectAnimator.setDuration(500);
        alphaOnObjectAnimator.setStartDelay(1500);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaOffObjectAnimator, alphaOnObjectAnimator);
        // The set ends at 2000 ms and starts the reverse, so the two methods loop until
        // onDestroyView removes this listener.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playMaskHideAnimation();
            }
        });
        animatorSet.start();
    }

    /**
     * Reverses the fade: the on-mask fades out from 1000 to 2000 ms and the off-mask returns from
     * 1000 to 1500 ms; with the show half, one full cycle lasts 4000 ms.
     */
    public final void playMaskHideAnimation() {
        ObjectAnimator alphaOffObjectAnimator = ObjectAnimator.ofFloat(ivMaskOn, "alpha",  1f, 0f);
        alphaOffObjectAnimator.setStartDelay(1000);
        alphaOffObjectAnimator.setDuration(1000);

        ObjectAnimator alphaOnObjectAnimator = ObjectAnimator.ofFloat(ivMaskOff, "alpha", 0f, 1f);
        alphaOnObjectAnimator.setDuration(500);
        alphaOnObjectAnimator.setStartDelay(1000);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaOffObjectAnimator, alphaOnObjectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playMaskShowAnimation();
            }
        });
        animatorSet.start();
    }

    @Override
    public void initListeners(View view) {
    }

    @Override
    public String getClassTag() {
        // Appending guideType makes guide types 1 and 2 give different tags from the same base
        // tag.
        return super.getClassTag() + guideType;
    }

    @Override
    public String getKey(int requestCode) {
        // Keys get the same guideType suffix, so request keys of different guide types do not
        // coincide.
        return super.getKey(requestCode) + guideType;
    }

    /**
     * Values go in the arguments Bundle so they survive fragment recreation. setCancelable(false)
     * blocks back and outside-touch dismissal, leaving only the two buttons to close the dialog.
     */
    public static void showGuide(FragmentManager fragmentManager, int guideType, int funId) {
        MainPageGuideFragment guideFragment = new MainPageGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("GUIDE_TYPE", guideType);
        bundle.putInt("FUN_ID", funId);
        guideFragment.setArguments(bundle);
        guideFragment.setCancelable(false);
        guideFragment.show(fragmentManager, "MainPageGuideFragment");
        VdsAgent.showDialogFragment(guideFragment, fragmentManager, "MainPageGuideFragment");
    }

    @Override
    public void initView(View view) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key, or a missing bundle in the else branch, falls back to 1 for both ids.
            guideType = bundle.getInt("GUIDE_TYPE", 1);
            funId = bundle.getInt("FUN_ID", 1);
        } else {
            guideType = 1;
            funId = 1;
        }

        FeatureConfigProvider.AppSettings appSettings = (FeatureConfigProvider.AppSettings) BroadcastRegistry.getInstance().getService(139, FeatureConfigProvider.class);
        // Example: funId 1 with kid guide sex 1 gives "man"; funId 2, or a null settings service,
        // gives "woman".
        gender = appSettings == null || funId != 1 || appSettings.getKidGuideSex() != 1 ? "woman" : "man";
        // Defaults serve funId 1 and unknown ids: no on-mask image (0), the main mask, and the
        // recovery text; hasAnim is set only for funId 3.
        int maskOn = 0;
        int maskOff = R.drawable.wdf_main_mask;
        int desc = R.string.wdf_guide_desc_recovery_cute;
        boolean hasAnim = false;
        switch (funId) {
            case 1:
                functionItem = "Rejuvenation";
                break;
            case 2:
                maskOff = R.drawable.wdf_start;
                desc = R.string.wdf_guide_desc_expression;
                functionItem = "emoji";
                break;
            case 3:
                hasAnim = true;
                maskOn = R.drawable.wdf_animal_mask_on;
                maskOff = R.drawable.wdf_animal_mask_off;
                desc = R.string.wdf_guide_desc_prediction;
                functionItem = "AnimalPredict";
                break;
            case 4:
                desc = R.string.wdf_guide_desc_entertainment;
                functionItem = "PS";
                maskOff = R.drawable.wdf_background_mask;
                break;
            default:
                functionItem = "Rejuvenation";
        }
        // Zero would mean no text resource, and the guard skips setText in that case.
        if (desc > 0) {
            tvHint.setText(desc);
        }
        Random random = new Random();
        // Evaluated left to right: nextInt(10) gives 0–9, which is added to 90 before "%" is
        // appended, so a 7 yields "97%", within a range of 90%–99%.
        tvGuideDes.setText(getString(R.string.wdf_guide_des,90+random.nextInt(10)+"%"));
        if (maskOff > 0) {
            // Only funId 2 loads through the Sketch view with rounded corners and GIF decoding;
            // the listener and options are set before displayResourceImage so this request uses
            // them.
            if (this.funId == 2) {
                ivMaskOff.setRadius(DensityUtils.dpToPx(getContext(), 24.0F));
                ivMaskOff.setDisplayListener(new ImageDisplayListener() {
                    @Override
                    public void onCompleted(Drawable drawable, ImageFrom imageFrom, DisplayInfo displayInfo) {
                        // Inspects the drawable now on the view, unwrapped by getLastDrawable, not
                        // the one passed in. Only a LoopGifDrawable gets its loop count raised to
                        // 65535.
                        Drawable realDrawable = DrawableUtils.getLastDrawable(ivMaskOff.getDrawable());
                        if (realDrawable != null && realDrawable instanceof LoopGifDrawable) {
                            ((LoopGifDrawable)realDrawable).setLoopCount(65535);
                        }
                    }

                    @Override
                    public void onError(ErrorCause errorCause) {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onCanceled(CancelCause cancelCause) {

                    }
                });
                ivMaskOff.getOptions().setDecodeGif(true);
                ivMaskOff.displayResourceImage(maskOff);
            } else {
                // Other ids set the resource directly and keep the view's default corners.
                ivMaskOff.setImageResource(maskOff);
            }
        }
        if (maskOn > 0) {
            ivMaskOn.setImageResource(maskOn);
        }
        if (hasAnim) {
            // For funId 3 the cross-fade loop starts here and runs until onDestroyView.
            playMaskShowAnimation();
        }
        startGuideAnimation();
        // guideType 1 clears the age guide flag and enables the rejuvenation guide, 2 disables the
        // rejuvenation guide, 3 disables the call-show guide, and any other value changes nothing.
        if (guideType == 1) {
            AppPrefs.clearShowAgeGuide();
            AppPrefs.setShowRejuvenationGuide(true);
        } else if (guideType == 2) {
            AppPrefs.setShowRejuvenationGuide(false);
        } else if (guideType == 3) {
            AppPrefs.setShowCallShowGuide(false);
        }
        Analytics.onEvent("HomepageRecPopup", new String[]{"index", String.valueOf(guideType), "functionItem", functionItem});
    }
}
