package com.pelmero.relaxed.bean.face;

/**
 * One animal picture of the animal likeness report, with the face measures it stands for: the
 * face's height to width ratio and the eye distance to face width ratio.
 */
public class FaceTemplateBean {
    /**
     * Name of the animal the picture stands for.
     */
    public final String name;
    public final int imageRes;
    /**
     * Both ratios divide by the face width, so templates can be compared whatever the picture
     * size.
     */
    public final float aspect;
    public final float eyeRatio;

    public FaceTemplateBean(String name, int imageRes, float aspect, float eyeRatio) {
        this.name = name;
        this.imageRes = imageRes;
        this.aspect = aspect;
        this.eyeRatio = eyeRatio;
    }
}
