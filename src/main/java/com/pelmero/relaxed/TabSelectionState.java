package com.pelmero.relaxed;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * A message shown over the list for a short while; one instance is reused, and showing a new text
 * replaces the one still on screen.
 */
public class TabSelectionState {
    public final Context context;
    public Toast toast;

    public TabSelectionState(Context context) {
        this.context = context;
    }

    public void show(String text) {
        // The old toast is cancelled first, so texts never queue up behind each other.
        dismiss();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
