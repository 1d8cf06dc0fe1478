/*
 * Reads the remembered user name from Constants and, through the application context held by
 * ExamStudentManager, asks the package manager for the app's version name and the secure settings
 * for the device's Android id.
 */
package com.tortetec.exam_android.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.tortetec.exam_android.ExamStudentManager;

/**
 * Facts about the signed-in user and this device.
 */
public class SystemEnv {

    public static String getRememberUserName() {
        return Constants.getUserName();
    }

    public static String getVersionName() {
        Context c = ExamStudentManager.getContext();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            // An unknown package, or a null context making getPackageManager() throw, gives an
            // empty version name instead of an exception.
            return "";
        }
    }

    /** The device's Android id. */
    public static String getUniqueCode() {
        Context c = ExamStudentManager.getContext();
        return c == null ? "" : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
