/*
 * Reads one integer preference when called, returning the stored value or the default, so the read
 * can run later or on another thread.
 */
package com.pelmero.relaxed;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class SharedPrefIntReader implements Callable {

    public final SharedPreferences preferences;
    public final String prefKey;
    public final Integer defaultValue;

    public SharedPrefIntReader(SharedPreferences preferences, String prefKey, Integer defaultValue) {
        this.preferences = preferences;
        this.prefKey = prefKey;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object call() throws Exception {
        // The Integer default is unboxed, so a null default throws NullPointerException.
        return this.preferences.getInt(this.prefKey, this.defaultValue);
    }
}
