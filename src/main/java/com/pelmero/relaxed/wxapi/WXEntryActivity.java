package com.pelmero.relaxed.wxapi;

import com.zentetec.common.wx.BaseWXEntryActivity;

/**
 * The activity the WeChat SDK opens with its answers: it must be <package>.wxapi.WXEntryActivity.
 */
public class WXEntryActivity extends BaseWXEntryActivity {
}
