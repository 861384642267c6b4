package com.pelmero.relaxed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

/**
 * Sends the user to the system's network settings to get back online.
 */
public class NetworkRetry {

    public static void launch(Activity activity) {
        try {
            // Some devices have no wireless settings screen. If the general settings screen is
            // missing too, the exception propagates.
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
