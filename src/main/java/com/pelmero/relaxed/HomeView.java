package com.pelmero.relaxed;

import com.pelmero.relaxed.bean.FaceScanBean;
import com.pelmero.relaxed.bean.HomeMaterialBean;

import java.util.List;

/**
 * The home page as its presenters see it: the function grid, the material header and its items.
 */
public interface HomeView extends MvpView {
    void showMaterials(List<HomeMaterialBean> materials);

    /**
     * Cut-out templates for the header; each id matches a HomeMaterialBean's getId().
     */
    void showMaterialItems(List<MaterialItem> items);

    void showFaceFunctions(List<FaceScanBean> funcs);

    void onRefreshEnd();
}
