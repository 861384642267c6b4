package com.pelmero.relaxed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests. The answer to a request comes to the activity's
 * onRequestPermissionsResult under the request code given (4008 for storage).
 */
public class PermissionHelper {
    public static final int REQUEST_CODE_STORAGE = 4008;

    public static boolean hasPermission(String permission) {
        // Permission state belongs to the app, so the application context gives the same answer as
        // an activity.
        return hasPermission(permission, AppContext.getContext());
    }

    public static boolean hasPermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean lacksPermission(String permission) {
        return !hasPermission(permission);
    }

    public static void request(Activity activity, int requestCode, String... permissions) {
        // The answer goes to the activity's onRequestPermissionsResult under requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Asks for those of the storage permissions that are not granted yet.
     */
    public static void requestStorage(String[] permissions, Activity activity) {
        List<String> missing = new ArrayList<>();
        // Only the missing permissions are asked for, in the order given.
        for (String permission : permissions) {
            if (!hasPermission(permission, activity)) {
                missing.add(permission);
            }
        }
        // When everything is already granted, nothing is asked and no answer comes back, so
        // callers handle that case themselves.
        if (!missing.isEmpty()) {
            request(activity, REQUEST_CODE_STORAGE, missing.toArray(new String[0]));
        }
    }
}
