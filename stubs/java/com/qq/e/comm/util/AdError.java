// Stand-in for com.qq.e.comm.util.AdError of the GDT (Tencent) ad SDK (not served): an error code with its
// message.
package com.qq.e.comm.util;

/**
 * This stub has no getErrorCode, unlike the SDK's AdError.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
