/*
 * Singleton wrapper over one private SharedPreferences file, together with the key names used with
 * it. getInstance creates the instance on its first call and keeps the application context's
 * preferences in a static field. Each put method commits synchronously, so the value is stored
 * when the call returns. Each get returns the supplied default when the key is missing, and a key
 * stored with another type throws ClassCastException.
 */
package com.rw.learning.zengzhi.unity;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	/**
	 * 第一次打开
	 */
	public static final String FIRST_TIME = "first_time";

	/***
	 * 是否保存密码
	 */
	public static final String IS_SAVE_PASSWORD = "is_save_password";

	/***
	 * wifi 下自动下载
	 */
	public static final String IS_WIFI_DOWNLOAD = "is_wifi_download";

	public static final String IS_BOOK_NEW_BUY = "is_book_new_buy";

	public static final String IS_PLAMFORM_MODE = "plamform_mode";

	/**
	 * FileAcessUtil reads this key: 0 selects the TEMP directory, and any other value selects
	 * ReaderUtil.rootPath.
	 */
	public static final String DOWNLOAD_SELECT = "download_select";

	/***
	 * 是否重新加密视频
	 */
	public static final String RE_ENCRYPT_VIDEO = "re_video_plus_encrypt";

	//最后登录方式
	public static final String LAST_LOGIN_KIND = "last_login_kind";

	public static final String SAVE_CURRENT_ACCOUNT = "saveAccount";
	public static final String SAVE_ACCOUNT_PASSWORD = "saveAccountPassword";

	/**
	 * The key string carries a version suffix, so changing it makes a previously stored flag read
	 * as absent.
	 */
	public static final String FIRST_VIEW = "first_view_zengzhi_1.0.0";                 //增值首次浏览资料需要左右滑动提示

	public static final String FLOAT_WINDOWN_X = "float_window_x";                 //增值
	public static final String FLOAT_WINDOWN_Y = "float_window_y";                 //增值

	public static final String BOOK_LIGHT_NUM = "book_light_num";
	public static final String OFFICE_NOTIFY = "office_notify";

	/**
	 * SharedPreferences 文件名
	 */
	private static final String SHARED_PREFERENCE_NAME = "elnelio_zengzhi";
	private static PreferenceUtil instance = null;

	private static SharedPreferences mPreference = null;

	private PreferenceUtil(Context mContext) {
		mPreference = getSharedPreferences(mContext);
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. Later calls ignore the
	 * Context unless mPreference is null.
	 */
	public synchronized static PreferenceUtil getInstance(Context mContext) {
		if (instance == null) {
			instance = new PreferenceUtil(mContext);
		}
		if (mPreference == null) {
			mPreference = getSharedPreferences(mContext);
		}
		return instance;
	}

	private static SharedPreferences getSharedPreferences(Context mContext) {
		// Using the application context means the stored preferences hold no reference to the
		// caller's Activity.
		return mContext.getApplicationContext().getSharedPreferences(
				SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 获取SharedPreferences编辑器
	 * 
	 * @return 编辑器
	 */
	public SharedPreferences.Editor getEditor() {
		// Returns a fresh Editor, and its changes take effect only when the caller commits or
		// applies them.
		return mPreference.edit();
	}

	/**
	 * sheard preferance data save
	 * 
	 * @param key
	 * @param value
	 */
	public void putString(String key, String value) {
		mPreference.edit().putString(key, value).commit();
	}

	/**
	 * sheard preferance data find
	 * 
	 * @param key
	 * @param defValue
	 * @return 保存的值
	 */
	public String getString(String key, String defValue) {
		return mPreference.getString(key, defValue);
	}

	/**
	 * Despite its name, defValue here is the value being stored.
	 */
	public void putInt(String key, int defValue) {
		mPreference.edit().putInt(key, defValue).commit();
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

	public void putLong(String key, long defValue) {
		mPreference.edit().putLong(key, defValue).commit();
	}

	/**
	 * The value is boxed into a Long.
	 */
	public Long getLong(String key, long defValue) {
		return mPreference.getLong(key, defValue);
	}

	public void putFloat(String key, float defValue) {
		mPreference.edit().putFloat(key, defValue).commit();
	}

	public float getFloat(String key, float defValue) {
		return mPreference.getFloat(key, defValue);
	}

	public boolean contain(String key) {
		return mPreference.contains(key);
	}

	/**
	 * 清空所有的值
	 */
	public void clear() {
		// Removes every key in this file, including login and download settings.
		mPreference.edit().clear().commit();
	}

}
