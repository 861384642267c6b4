package com.pelmero.relaxed;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum$Operate;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum$UnionType;

/**
 * Ad operations for the uroi revenue statistics: show and click of a unit, with the waterfall floor
 * price when the scene has one.
 */
public class UroiStats {
    public static final UroiStats INSTANCE = new UroiStats();

    public static UroiStats getInstance() {
        return INSTANCE;
    }

    public void reportOperate(String unitId, UROIAdEnum$Operate operate, String sdkName) {
        // The event name is uroi_ plus the enum constant's name: a constant X gives the event
        // uroi_X.
        Analytics.onEvent("uroi_" + operate.name(), "unit_id", unitId, "sdk", sdkName);
    }

    public void reportOperate(String unitId, UROIAdEnum$Operate operate, String sdkName,
                              UROIAdEnum$UnionType unionType, String value) {
        // The union type's name becomes the key under which value, such as the floor price, is
        // sent.
        Analytics.onEvent("uroi_" + operate.name(), "unit_id", unitId, "sdk", sdkName, unionType.name(), value);
    }
}
