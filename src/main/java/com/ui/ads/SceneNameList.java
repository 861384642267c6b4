/*
 * Static, unbounded list that addSceneName appends to. Duplicates and null are kept.
 */
package com.ui.ads;

import java.util.ArrayList;
import java.util.List;

public class SceneNameList {
    public static List<String> sceneNames = new ArrayList<>();

    public static void addSceneName(String sceneName) {
        sceneNames.add(sceneName);
    }
}
