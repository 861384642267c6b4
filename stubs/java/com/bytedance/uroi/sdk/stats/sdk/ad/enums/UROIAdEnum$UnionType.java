// Stand-in for the uroi statistics SDK's union type enum, UROIAdEnum.UnionType (not served). The project
// imports it by its binary name UROIAdEnum$UnionType, so it is a top-level type of that name here.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public enum UROIAdEnum$UnionType {
    waterfall_floor
}
