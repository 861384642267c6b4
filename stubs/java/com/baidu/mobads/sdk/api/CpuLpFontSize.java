// Stand-in for com.baidu.mobads.sdk.api.CpuLpFontSize of the Baidu mobads SDK (not served): font size of
// the content feed's pages.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    SMALL, REGULAR, LARGE, EXTRA_LARGE, XX_LARGE
}
