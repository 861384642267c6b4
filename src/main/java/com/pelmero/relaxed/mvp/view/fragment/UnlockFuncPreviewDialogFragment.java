/*
 * Backs a dialog that previews a feature before it is unlocked. A flag in the arguments selects
 * the source: a looping animated image loaded from a URL, or a drawable resource. Each branch
 * reports a different page event. The close button only dismisses the dialog, while effect_usage
 * calls the listener's onConfirm and then dismisses. onActivityCreated removes the title bar and
 * stretches the dialog window to full screen.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.components.RoundSketchImageView;
import com.selvenia.base.framework.BaseDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.SketchDrawables;
import com.pelmero.relaxed.DisplayInfo;
import com.pelmero.relaxed.LoopGifDrawable;
import com.pelmero.relaxed.AdReporter;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.SketchDisplayListener;

import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;

/**
 * 解锁功能预览弹窗
 */

public class UnlockFuncPreviewDialogFragment extends BaseDialogFragment {

    private static final String PREVIEW_RES = "PREVIEW_RES";
    private static final String PREVIEW_URL = "PREVIEW_URL";
    private static final String PREVIEW_IS_FROM_GIF = "PREVIEW_IS_FROM_GIF";

    public PreviewListener listener;

    /**
     * res is used only when isGif is false, and gifUrl only when it is true.
     */
    public static UnlockFuncPreviewDialogFragment newInstance(int res, String gifUrl, boolean isGif) {
        UnlockFuncPreviewDialogFragment fragment = new UnlockFuncPreviewDialogFragment();
        Bundle args = new Bundle();
        args.putInt(PREVIEW_RES, res);
        args.putString(PREVIEW_URL, gifUrl);
        args.putBoolean(PREVIEW_IS_FROM_GIF, isGif);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // do nothing
    }

    @Override
    public void initView(View v) {
        // Without arguments, no image is set and no event is reported, but both buttons are still
        // wired.
        Bundle args = getArguments();
        if (args != null) {
            RoundSketchImageView preview = v.findViewById(R.id.preview);
            // 14 dp is converted to pixels for the corner radius.
            preview.setRadius(DensityUtils.dpToPx(getContext(), 14));
            if (args.getBoolean(PREVIEW_IS_FROM_GIF)) {
                String previewUrl = args.getString(PREVIEW_URL);
                preview.setDisplayListener(new SketchDisplayListener() {
                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onCompleted(Drawable drawable, ImageFrom imageFrom, DisplayInfo displayInfo) {
                        // The displayed drawable is unwrapped first, and only a LoopGifDrawable
                        // gets the loop count.
                        Drawable currentDrawable = SketchDrawables.unwrap(preview.getDrawable());
                        if (currentDrawable instanceof LoopGifDrawable) {
                            LoopGifDrawable loopGifDrawable = (LoopGifDrawable) currentDrawable;
                            loopGifDrawable.setLoopCount(65535);
                        }
                    }

                    @Override
                    public void onCanceled(CancelCause cancelCause) {
                    }

                    @Override
                    public void onError(ErrorCause errorCause) {
                    }
                });
                // GIF decoding is turned on before displayImage, so the URL is decoded as an
                // animation.
                preview.getOptions().setDecodeGif(true);
                preview.displayImage(previewUrl);
                AdReporter.getInstance().reportPageEvent("page", new String[]{"page", "page_material_preview", "function", "Emotion"});
            } else {
                preview.setImageResource(args.getInt(PREVIEW_RES));
                AdReporter.getInstance().reportPageEvent("page", new String[]{"page", "page_material_list", "function", "OldStyle"});
            }
        }

        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.lambdaOnClick(v);
                dismissAllowingStateLoss();
            }
        });
        v.findViewById(R.id.effect_usage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.lambdaOnClick(v);
                // If no listener is set, the button just dismisses the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void initListeners(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_unlock_func_preview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The title feature is requested before super.onActivityCreated, because Android rejects
        // requestFeature once the window content is set. The full-screen size is applied after
        // super.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The listener is only a field and must be set again if the dialog is recreated.
     */
    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    public interface PreviewListener {
        void onConfirm();
    }
}
