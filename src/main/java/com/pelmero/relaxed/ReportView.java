package com.pelmero.relaxed;

import android.widget.ImageView;

import com.pelmero.relaxed.bean.face.CommonFaceBean;
import com.pelmero.relaxed.bean.face.FaceTemplateBean;

import java.util.List;

/**
 * The animal likeness report as FaceImagePresenter sees it.
 */
public interface ReportView {
    void onLoadingFailed();

    void onFaceBeanReady(CommonFaceBean faceBean);

    void onTemplatesLoaded(List<FaceTemplateBean> templates);

    /**
     * The face and the animal pictures are in their image views.
     */
    void onResultReady();

    /**
     * Reveals the result (face to animal).
     */
    void showResult(boolean playAnim);

    int[] getViewSize();

    ImageView getEffectImageView();

    ImageView getAnimalImageView();
}
