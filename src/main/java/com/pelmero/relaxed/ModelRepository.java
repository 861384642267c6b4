package com.pelmero.relaxed;

import com.pelmero.relaxed.bean.ModelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The model photos the app ships, for users who don't pick their own. A picked model is copied to
 * NameGenerator.generateName(its picture), so findModel knows a model's copy by its path.
 */
public class ModelRepository {
    private static final ModelRepository instance = new ModelRepository();

    public final List<ModelBean> models = new ArrayList<>();

    public static ModelRepository getInstance() {
        return instance;
    }

    /**
     * Fills the list at construction, so getModels is never empty.
     */
    public ModelRepository() {
        // The list order follows this array, and i is each model's position in it, 0 to 3.
        int[] pictures = {R.drawable.model_1, R.drawable.model_2, R.drawable.model_3, R.drawable.model_4};
        for (int i = 0; i < pictures.length; i++) {
            models.add(new ModelBean(pictures[i], 0, 0, 0, i, pictures[i]));
        }
    }

    public List<ModelBean> getModels() {
        return models;
    }

    /**
     * The model whose copy is at path, or null for any other photo.
     */
    public ModelBean findModel(String path) {
        // A null path matches no model.
        if (path == null) {
            return null;
        }
        for (ModelBean model : models) {
            // The path must equal the generated name string exactly; the same file given by
            // another path form does not match.
            if (path.equals(NameGenerator.generateName(model.getIconResId()))) {
                return model;
            }
        }
        return null;
    }
}
