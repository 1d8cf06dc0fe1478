/*
 * Wraps android.util.Log so every call is skipped unless isLog is true; a null tag falls back to
 * logTag, and the three-argument forms log val and msg joined by "----->".
 */
package com.rw.learning.utils;

import android.util.Log;

/**
 * 自定义的Log帮助类
 */
public class LogHelper {

	/**
	 * Starts false and no method here sets it, so as written nothing is logged.
	 */
	private static boolean isLog = false;

	// Tag
	private static String logTag = "logTag";

	public static void i(String tag, String msg) {
		if (isLog) {
			Log.i(tag == null ? logTag : tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isLog) {
			Log.d(tag == null ? logTag : tag, msg);
		}
	}

	public static void d(String tag, String val, String msg) {
		if (isLog) {
			Log.d(tag == null ? logTag : tag, val + "----->" + msg);
		}
	}

	public static void v(String tag, String msg) {
		if (isLog) {
			Log.v(tag == null ? logTag : tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isLog) {
			Log.e(tag == null ? logTag : tag, msg);
		}
	}

	public static void e(String tag, String val, String msg) {
		if (isLog) {
			Log.e(tag == null ? logTag : tag, val + "----->" + msg);
		}
	}

	public static void i(String tag, String val, String msg) {
		if (isLog) {
			Log.i(tag == null ? logTag : tag, val + "----->" + msg);
		}
	}
}
