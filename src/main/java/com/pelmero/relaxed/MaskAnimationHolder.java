package com.pelmero.relaxed;

import android.graphics.Path;

import com.airbnb.lottie.model.content.Mask;

import java.util.ArrayList;
import java.util.List;

public class MaskAnimationHolder {

    /**
     * 遮罩集合
     */
    public final List<Mask> masks;

    /**
     * 遮罩路径动画
     */
    public final List<KeyframeAnimator<ShapeModel, Path>> maskPaths;

    /**
     * 遮罩的透明度
     */
    public final List<KeyframeAnimator<Integer, Integer>> maskOpacities;

    public MaskAnimationHolder(List<Mask> masks) {
        this.masks = masks;

        maskPaths = new ArrayList<>(masks.size());
        maskOpacities = new ArrayList<>(masks.size());
        for (int i = 0; i < masks.size(); i++) {
            this.maskPaths.add(masks.get(i).getMaskPath().createAnimation());
            this.maskOpacities.add(masks.get(i).getOpacity().createAnimation());
        }
    }


    public List<Mask> getMasks() {
        return masks;
    }

    public List<KeyframeAnimator<Integer, Integer>> getMaskOpacities() {
        return maskOpacities;
    }

    public List<KeyframeAnimator<ShapeModel, Path>> getMaskPaths() {
        return maskPaths;
    }
}
