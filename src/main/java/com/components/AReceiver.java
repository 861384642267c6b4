/*
 * Hands every received broadcast to VdsAgent.onBroadcastReceiver and does nothing else with it.
 */
package com.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class AReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent i) {
        VdsAgent.onBroadcastReceiver(this, context, i);
    }
}
