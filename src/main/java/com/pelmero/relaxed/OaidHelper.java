package com.pelmero.relaxed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's advertising id (OAID) as a JSON-ready map {"id": oaid}, read through ConfigLoader;
 * null when the device gives none.
 */
public class OaidHelper {

    public static Map<String, String> getOaidMap(Context context) {
        // A one-element array, because the anonymous callback can only capture final locals but
        // has to write the value.
        final String[] oaid = new String[1];
        new ConfigLoader(new ConfigLoader.Callback() {
            @Override
            public void onLoaded(String value) {
                oaid[0] = value;
            }
        });
        // A null or empty id gives null, not a map.
        if (TextUtils.isEmpty(oaid[0])) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", oaid[0]);
        return map;
    }
}
