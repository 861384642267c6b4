package com.pelmero.relaxed;

import android.content.Context;

import com.pelmero.relaxed.bean.ModelBean;

import java.util.List;

/**
 * The model tab's source: the model photos the app ships (ModelRepository).
 */
public class GallerySection extends ComponentItem<GalleryContract> {

    public GallerySection(Context context) {
        super(context);
    }

    public List<ModelBean> getModels() {
        return ModelRepository.getInstance().getModels();
    }
}
