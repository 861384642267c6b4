/*
 * Receives a toast with its message and returns a boolean result.
 */
package com.pelmero.relaxed;

import android.widget.Toast;

public interface ToastCallback {
    boolean onShowToast(Toast toast, CharSequence message);
}
