package com.pelmero.relaxed;

import com.tencent.mmkv.MMKV;

/**
 * The app's key-value store: the default MMKV instance (as MMKV.initialize set it up), read and
 * written under plain keys. A missing key reads as the default the caller passes.
 */
public class PrefsHelper {

    /**
     * Without volatile, double-checked locking could hand another thread a partly built instance.
     */
    private static volatile PrefsHelper instance;
    public static PrefsHelper getInstance() {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up on each call, so MMKV.initialize must have run before any get or put. getInstance
     * itself touches no store.
     */
    private static MMKV store() {
        return MMKV.defaultMMKV();
    }

    public String get(String key, String defValue) {
        return store().decodeString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return store().decodeBool(key, defValue);
    }

    public int get(String key, int defValue) {
        return store().decodeInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return store().decodeLong(key, defValue);
    }

    public void put(String key, String value) {
        store().encode(key, value);
    }

    public void put(String key, boolean value) {
        store().encode(key, value);
    }

    public void put(String key, int value) {
        store().encode(key, value);
    }

    public void put(String key, long value) {
        store().encode(key, value);
    }

    /**
     * Null when the key is missing.
     */
    public String getString(String key) {
        return get(key, (String) null);
    }
}
