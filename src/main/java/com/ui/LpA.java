package com.ui;

import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Besides the usual handling, forwards new intents to screenService.showIntent after the analytics hook.
 */
public class LpA extends ApA {
    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        screenService.showIntent(intent);
    }
}
