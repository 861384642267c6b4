package com.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * Receiver of the clock broadcasts (time set, time zone changed); hands each one to its callback.
 */
public class Act extends BroadcastReceiver {

    public interface Callback {
        void onTriggered();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // GrowingIO's agent is told of the broadcast before the callback runs.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // With no callback set the broadcast is dropped.
        if (callback != null) {
            callback.onTriggered();
        }
    }
}
