/*
 * A singleton front for the app's settings that passes every read and write to the shared
 * com.elnelio.unity store. It holds no values of its own, and remove is the only call it builds
 * itself.
 */
package com.elnelio.common.utils;

import android.content.Context;

/**
 * The app's settings. They live in the same preference file as com.elnelio.unity.PreferenceUtil,
 * which does the storing; this adds removing a key.
 */
public class PreferenceUtil {

    private static PreferenceUtil instance;
    private final com.elnelio.unity.PreferenceUtil store;

    private PreferenceUtil(com.elnelio.unity.PreferenceUtil store) {
        this.store = store;
    }

    public static synchronized PreferenceUtil getInstance(Context context) {
        // The store is fetched on each call, but only the one from the first call is kept inside
        // the singleton.
        com.elnelio.unity.PreferenceUtil store = com.elnelio.unity.PreferenceUtil.getInstance(context);
        if (instance == null) {
            instance = new PreferenceUtil(store);
        }
        return instance;
    }

    public void putString(String key, String value) {
        store.putString(key, value);
    }

    public String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        store.putInt(key, value);
    }

    public int getInt(String key, int defValue) {
        return store.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    public void remove(String key) {
        // Goes through the store's editor, so the removal lands in the same preference file as the
        // puts.
        store.getEditor().remove(key).commit();
    }
}
