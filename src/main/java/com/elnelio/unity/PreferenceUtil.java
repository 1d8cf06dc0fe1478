/*
 * Gives app-wide access to one SharedPreferences file through a lazily created singleton, with
 * typed getters and setters and the key names the app stores. Each put opens its own editor and
 * commits synchronously, so the call returns only after the value is written. getEditor lets a
 * caller batch several changes, which the caller must then apply or commit itself.
 */
package com.elnelio.unity;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static PreferenceUtil instance;
    /**
     * Static and shared by all callers; getInstance refills it if it is ever null.
     */
    private static SharedPreferences mPreference;
    private static final String SHARED_PREFERENCE_NAME = "elnelio_zengzhi";
    //是否是第一次使用
    public static final String FIRST_TIME = "first_time";

    public static final String FIRST_VIEW = "first_view_zengzhi_2.1.0";

    public static final String OFFICE_NOTIFY = "office_notify";

    public static final String IS_BOOK_NEW_BUY = "is_book_new_buy";

    public static final String DOWNLOAD_SELECT = "download_select";

    public static final String BOOK_LIGHT_NUM = "book_light_num";

    public static final String IS_WIFI_DOWNLOAD = "is_wifi_download";

    public static final String RE_ENCRYPT_VIDEO = "re_video_plus_encrypt";

    public static final String FLOAT_WINDOWN_X = "float_window_x";

    public static final String FLOAT_WINDOWN_Y = "float_window_y";

    public static final String AR_FLOAT_WINDOWN_X = "ar_float_window_x";

    public static final String AR_FLOAT_WINDOWN_Y = "ar_float_window_y";

    private PreferenceUtil(Context context) {
        mPreference = getSharedPreferences(context);
    }

    /**
     * Synchronized so two first calls cannot build two instances. A context passed after the first
     * call is used only if mPreference is null.
     */
    public synchronized static PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtil(context);
        }
        if (mPreference == null) {
            mPreference = getSharedPreferences(context);
        }
        return instance;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        // The application context is used, so the preferences object does not keep a passed
        // activity referenced.
        return context.getApplicationContext().getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }


    public SharedPreferences.Editor getEditor() {
        return mPreference.edit();
    }

    public void putString(String key, String value) {
        // commit blocks the calling thread until the write finishes, and its success result is
        // dropped.
        mPreference.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue1) {
        return mPreference.getString(key, defValue1);
    }

    public void putInt(String key, int value) {
        mPreference.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPreference.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreference.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreference.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreference.edit().putLong(key, value).commit();
    }

    /**
     * Boxes the primitive result, so it is never null.
     */
    public Long getLong(String key, long defValue) {
        return mPreference.getLong(key, defValue);
    }

    public void putFloat(String key, float value) {
        mPreference.edit().putFloat(key, value).commit();
    }

    public float getFloat(String key, float defValue) {
        return mPreference.getFloat(key, defValue);
    }

    public boolean contain(String key) {
        return mPreference.contains(key);
    }


    public void clear() {
        // Removes every key in the file, not only the constants declared here.
        mPreference.edit().clear().commit();
    }

}
