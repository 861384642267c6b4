package com.pelmero.relaxed;

/**
 * Event: WeChat answered a share request (BaseWXEntryActivity dispatches it for every answer), with
 * the answer's transaction, error code (0 when shared) and error text.
 */
public class ShareResult {
    public String transaction;
    public int errCode;
    public String errStr;
}
