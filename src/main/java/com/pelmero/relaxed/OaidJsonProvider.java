/*
 * Writes the map from OaidHelper.getOaidMap for the stored context into a JSON object, as a nested
 * object under "oaid".
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OaidJsonProvider extends JsonInfoProvider {

    public final Context context;
    public final DeviceIds deviceIds;

    public OaidJsonProvider(Context context, DeviceIds deviceIds) {
        super(true, false);
        this.context = context;
        this.deviceIds = deviceIds;
    }

    @Override
    public boolean appendOaid(JSONObject json) throws JSONException {
        SharedPreferences prefs = deviceIds.prefs;
        Map map = OaidHelper.getOaidMap(context);
        // With no map the JSON is left untouched, and false reports that nothing was added.
        if (map != null) {
            json.put("oaid", new JSONObject(map));
            return true;
        }
        return false;
    }
}
