/*
 * Parses the shipped template list once, on the first getEmotions call, and caches it in the
 * singleton; each name is prefixed with materialHost at parse time, so changing materialHost
 * afterwards does not touch the cached templates. getEmotions filters that cache into a new list
 * per call. Unlocks live only in the prefs as one comma-joined id string: getUnlockedIds reads and
 * splits it, unlockModel appends and writes it back, and isUnlockRequired consults it on every
 * call.
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmero.relaxed.bean.EmotionBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emotion templates the app ships (assets/emotions.json, a JSON list of EmotionBean), by type:
 * 1 dynamic, 2 static, 0 all of them with the dynamic ones first. Their preview, background and
 * animation names are fetched from materialHost (by default the copies the app ships in
 * assets/emotion/). Vip templates need an unlock; unlocked ids are kept in the prefs.
 */
public class EmotionDataManager {
    public static final String ASSET = "emotions.json";
    public static final String KEY_UNLOCKED = "emotion_unlocked_ids";
    /** Where the template files are fetched from. */
    public static String materialHost = "file:///android_asset/emotion/";
    public static EmotionDataManager instance;

    public List<EmotionBean> emotions;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized EmotionDataManager getInstance() {
        if (instance == null) {
            instance = new EmotionDataManager();
        }
        return instance;
    }

    public synchronized List<EmotionBean> getEmotions(int type) {
        // A failed load caches an empty list, not null, so the asset is never read again in this
        // process.
        if (emotions == null) {
            emotions = load(AppContext.getContext());
        }
        List<EmotionBean> result = new ArrayList<>();
        // Example: type 0 walks types 1 then 2, putting dynamic templates first; type 2 gives only
        // static ones; any other type, such as 3, gives an empty list.
        for (int wanted : type == 0 ? new int[]{1, 2} : new int[]{type}) {
            for (EmotionBean emotion : emotions) {
                if (emotion.getEmotType() == wanted) {
                    result.add(emotion);
                }
            }
        }
        return result;
    }

    /**
     * Counts over getEmotions(0), so templates whose type is neither 1 nor 2 are never counted.
     */
    public int getVipCount() {
        int count = 0;
        for (EmotionBean emotion : getEmotions(0)) {
            if (emotion.isVip()) {
                count++;
            }
        }
        return count;
    }

    public boolean isUnlockRequired(EmotionBean emotion) {
        // A null emotion or a non-vip one never needs an unlock.
        return emotion != null && emotion.isVip() && !getUnlockedIds().contains(emotion.getId());
    }

    public void unlockModel(EmotionBean emotion) {
        List<String> ids = getUnlockedIds();
        // A duplicate id is skipped, so the stored string holds each id once; otherwise the whole
        // list is rewritten.
        if (emotion != null && !ids.contains(emotion.getId())) {
            ids.add(emotion.getId());
            PrefsHelper.getInstance().put(KEY_UNLOCKED, TextUtils.join(",", ids));
        }
    }

    public List<String> getUnlockedIds() {
        String stored = PrefsHelper.getInstance().get(KEY_UNLOCKED, "");
        // The empty check matters because splitting an empty string yields one empty id; example:
        // "a,b" gives a mutable list [a, b] that unlockModel can add to.
        return TextUtils.isEmpty(stored) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored.split(",")));
    }

    public static List<EmotionBean> load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(ASSET), StandardCharsets.UTF_8)) {
            List<EmotionBean> list = new Gson().fromJson(reader, new TypeToken<List<EmotionBean>>() {
            }.getType());
            // Gson returns null for an empty asset, which becomes an empty list here.
            if (list == null) {
                return new ArrayList<>();
            }
            for (EmotionBean emotion : list) {
                emotion.setEmotPreviewUrl(materialHost + emotion.getEmotPreviewUrl());
                emotion.setEmotBgUrl(materialHost + emotion.getEmotBgUrl());
                emotion.setEmotAnimUrl(materialHost + emotion.getEmotAnimUrl());
            }
            return list;
        } catch (Exception e) {
            LogUtil.e("EmotionDataManager", "no emotion templates: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
