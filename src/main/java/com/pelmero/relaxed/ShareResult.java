package com.pelmero.relaxed;

/**
 * Event: WeChat answered a share request (BaseWXEntryActivity dispatches it for every answer).
 */
public class ShareResult {
}
