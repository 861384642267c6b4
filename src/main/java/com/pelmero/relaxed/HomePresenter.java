package com.pelmero.relaxed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmero.relaxed.bean.HomeMaterialBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the home page: the function grid (ActivityGate's functions) and the header materials,
 * the feed the app ships (assets/home_materials.json, a JSON list of HomeMaterialBean: type 1 an
 * emotion template, type 0 a cut-out background template, by id).
 */
public class HomePresenter extends BasePresenter<HomeView> {
    public static final String MATERIALS_ASSET = "home_materials.json";

    public HomePresenter(Context context) {
        super(context);
    }

    public void loadHome() {
        HomeView view = getView();
        if (view == null) {
            return;
        }
        view.showFaceFunctions(ActivityGate.getInstance().getFunctionItems(true));
        view.showMaterials(loadMaterials(getContext()));
        view.onRefreshEnd();
    }

    public static List<HomeMaterialBean> loadMaterials(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(MATERIALS_ASSET), StandardCharsets.UTF_8)) {
            List<HomeMaterialBean> list = new Gson().fromJson(reader, new TypeToken<List<HomeMaterialBean>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            LogUtil.e("HomePresenter", "no home materials: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
