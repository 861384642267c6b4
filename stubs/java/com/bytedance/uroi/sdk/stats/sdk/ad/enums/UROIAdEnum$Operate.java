// Stand-in for the uroi statistics SDK's ad operation enum, UROIAdEnum.Operate (not served). The project
// imports it by its binary name UROIAdEnum$Operate, so it is a top-level type of that name here.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public enum UROIAdEnum$Operate {
    ad_show, ad_click
}
