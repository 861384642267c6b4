/*
 * Wraps SharedPreferences files in a small typed get and put facade. forName caches each file's
 * SharedPreferences behind a soft reference keyed by name, and reopens the file from the
 * application context once that reference has been cleared. Each call returns a fresh wrapper over
 * the shared instance. Writes go through apply, so they are persisted asynchronously.
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
  /**
   * Plain HashMap with no locking. Entries are never removed, only replaced when their referent
   * has been collected.
   */
  public static Map<String, SoftReference<SharedPreferences>> instances = new HashMap();
  /**
   * Name of the file that getDefault opens.
   */
  public static final String defaultPrefsName = StringDecoder.decode("OiQqFzM=");
  public SharedPreferences prefs;

  public PreferenceStore(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  /**
   * A missing key, a null reference or a cleared referent each lead to reopening the file and
   * storing a new reference under the same name.
   */
  public static PreferenceStore forName(String name) {
    SharedPreferences sp = null;
    if (instances.containsKey(name)) {
      SoftReference<SharedPreferences> reference = instances.get(name);
      if (reference != null) {
        sp = reference.get();
      }
    }
    if (sp == null) {
      sp = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
      instances.put(name, new SoftReference<SharedPreferences>(sp));
    }
    return new PreferenceStore(sp);
  }

  public static PreferenceStore getDefault() {
    return forName(defaultPrefsName);
  }

  public int getIntOrDefault(String key, int defValue) {
    return prefs.getInt(key, defValue);
  }

  public boolean getBooleanOrDefault(String key, boolean defValue) {
    return prefs.getBoolean(key, defValue);
  }

  public long getLongOrDefault(String key, long defValue) {
    return prefs.getLong(key, defValue);
  }

  public String getStringOrDefault(String key, String defValue) {
    return prefs.getString(key, defValue);
  }

  /**
   * The one-argument getters default to -1 for numbers and null for strings, so a stored -1 cannot
   * be told apart from an absent key.
   */
  public int getInt(String key) {
    return getInt(key, -1);
  }

  public int getInt(String key, int defValue) {
    return prefs.getInt(key, defValue);
  }

  public void putInt(String key, int value) {
    edit().putInt(key, value).apply();
  }

  public String getString(String key) {
    return getString(key, null);
  }

  public String getString(String key, String defValue) {
    return prefs.getString(key, defValue);
  }

  public void putString(String key, String value) {
    edit().putString(key, value).apply();
  }

  public long getLong(String key) {
    return getLong(key, -1);
  }

  public long getLong(String key, long defValue) {
    return prefs.getLong(key, defValue);
  }

  public void putLong(String key, long value) {
    edit().putLong(key, value).apply();
  }

  public boolean getBoolean(String key, boolean defValue) {
    return prefs.getBoolean(key, defValue);
  }

  public void putBoolean(String key, boolean value) {
    edit().putBoolean(key, value).apply();
  }

  /**
   * Each call returns a new editor, so every put method applies exactly one change.
   */
  public SharedPreferences.Editor edit() {
    return prefs.edit();
  }
}
