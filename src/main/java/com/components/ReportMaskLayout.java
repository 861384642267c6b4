/*
 * Card overlay that covers a report result with a blurred copy of the image and a watch-ad button.
 * The blur runs on a copy of the bitmap through an RxChainBuilder chain and is set on the
 * main-thread scheduler. Each show logs an event, swaps the hint after an earlier ad click, and
 * starts either a frame loading animation or a looping pulse on the button, depending on AppPrefs.
 * Hiding cancels the pulse and stops the loading frames. Button clicks are counted, recorded and
 * forwarded to the listener from setWatchAdBtnOnClickListener. setReportInfo should come before
 * the overlay is shown, since each event carries its two values.
 */
package com.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.Consumer;
import com.pelmero.relaxed.FastBlur;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.RenderBlur;
import com.pelmero.relaxed.RxChainBuilder;
import com.pelmero.relaxed.SchedulerProvider;

/**
 * 报告结果遮罩层
 *
 */
public class ReportMaskLayout extends CardView implements View.OnClickListener {
    public ImageView blurImageView;
    public TextView hintText;
    public View watchAdButton;
    public View.OnClickListener watchAdListener;
    /**
     * Number of clicks forwarded to watchAdListener; any value above zero switches the hint text
     * on the next show.
     */
    public int clickCount;
    /**
     * When true, setVisibility never replaces the hint text.
     */
    public boolean fixedDesc;
    public String pageEntrance;
    public String functionItem;
    public ImageView loadingImage;
    public AnimatorSet pulseAnimator;

    public ReportMaskLayout(Context context) {
        super(context);
    }

    public ReportMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Attaching to this card makes the layout's views its children, so the findViewById
        // lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_reprot_mask, this, true);
        blurImageView = (ImageView) findViewById(R.id.iv_blur);
        hintText = (TextView) findViewById(R.id.tv_hint);
        watchAdButton = findViewById(R.id.btn_watch_ad);
        watchAdButton.setOnClickListener(this);
        loadingImage = (ImageView) findViewById(R.id.loading_image);
        // Flat and square at first; blurBitmap later sets the corner radius.
        setCardElevation(0);
        setRadius(0);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Fires for changes to this view or an ancestor, so the event may be logged more than
        // once; the values are null if setReportInfo has not run yet.
        if (visibility == VISIBLE) {
            Analytics.onEvent("FilterResultShadow", new String[]{
                    "pageEntrance", pageEntrance,
                    "functionItem", functionItem});
        }
    }

    public void setReportInfo(String pageEntrance, String functionItem) {
        this.pageEntrance = pageEntrance;
        this.functionItem = functionItem;
    }

    public void setFixedDesc(boolean fixedDesc) {
        this.fixedDesc = fixedDesc;
    }

    public void setBlurBitmap(Bitmap bitmap) {
        blurBitmap(bitmap, 0);
    }

    public void setBlurBitmapScaleType(ImageView.ScaleType scaleType) {
        if (blurImageView != null) {
            blurImageView.setScaleType(scaleType);
        }
    }

    public void setWatchAdBtnOnClickListener(OnClickListener onClickListener) {
        this.watchAdListener = onClickListener;
    }

    /**
     * radius is the card's corner radius, not the blur strength, which is fixed at 25. A null
     * bitmap still updates the corners.
     */
    public void blurBitmap(Bitmap bitmap, float radius) {
        setRadius(radius);
        if (bitmap == null) {
            return;
        }
        // Blurs a mutable ARGB_8888 copy, leaving the caller's bitmap untouched. RenderBlur is
        // used from API 18 (JELLY_BEAN_MR2) on, FastBlur below that.
        RxChainBuilder.just(bitmap.copy(Bitmap.Config.ARGB_8888, true))
                .map(map -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        return RenderBlur.blur(AppContext.getContext(), map, 25);
                    } else {
                        return FastBlur.blur(map, 25, true);
                    }
                })
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe((Consumer<Bitmap>) result -> {
                    // Guards against a result arriving before inflation has set the view.
                    if (blurImageView != null) {
                        blurImageView.setImageBitmap(result);
                    }
                });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(this, visibility);
        // After at least one ad click, each show replaces the hint unless fixedDesc is set.
        if (!fixedDesc && visibility == VISIBLE && clickCount > 0) {
            hintText.setText(R.string.hint_hint_2);
        }
        if (visibility == VISIBLE) {
            if (AppPrefs.shouldShowLoading()) {
                startLoadingAnimation();
            } else {
                startPulseAnimation();
            }
        } else {
            // pulseAnimator stays null until the pulse has run once.
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
            }
            stopLoadingAnimation();
        }
    }

    public void startLoadingAnimation() {
        loadingImage.setVisibility(VISIBLE);
        // Assumes the background is an AnimationDrawable; a view with no background skips the
        // start.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    public void stopLoadingAnimation() {
        // Only stops the frames; loadingImage itself stays visible.
        if (loadingImage.getVisibility() != VISIBLE) {
            return;
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Without a listener, clicks are neither counted nor recorded. With one, the order is
        // record, count, forward, then log.
        if (watchAdListener != null) {
            AppPrefs.recordWatchAd();
            clickCount++;
            watchAdListener.onClick(v);
            Analytics.onEvent("FilterResultWatchVideo", new String[]{
                    "pageEntrance", pageEntrance,
                    "functionItem", functionItem
            });
        }
    }

    public final void startPulseAnimation() {
        // Built once and then reused: the button grows from 1.0 to 1.15 over 300 ms and shrinks
        // back over 300 ms, so one cycle takes 600 ms.
        if (pulseAnimator == null) {
            PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.15f);
            PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.15f);
            ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(watchAdButton, pvh1, pvh2)
                    .setDuration(300);
            PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleX", 1.15f, 1.0f);
            PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("scaleY", 1.15f, 1.0f);
            ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(watchAdButton, pvh3, pvh4)
                    .setDuration(300);
            pulseAnimator = new AnimatorSet();
            pulseAnimator.play(animator1).before(animator2);
            pulseAnimator.addListener(new AnimatorListenerAdapter() {
                // cancel() also ends the set: a cancelled pulse is not restarted
                boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    cancelled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Restarting at the end makes the pulse loop; it stops once cancelled, once
                    // the view is detached, or if the button is gone.
                    if (!cancelled && isAttachedToWindow() && watchAdButton != null) {
                        pulseAnimator.start();
                    }
                }
            });
        }
        pulseAnimator.start();
    }
}
