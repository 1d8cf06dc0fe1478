/*
 * Reports device and app details: Build fields, the files directory, the current process's
 * memory-map lines from /proc/self/maps, and the installed packages matching this app's own
 * package name. The last two are returned as Gson JSON arrays. Failures are swallowed and yield
 * whatever lines or names were gathered before them.
 */
package com.tortetec.exam_android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MachineInfoUtil {
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getFilesDir(Context mContext) {
        return mContext.getFilesDir().getPath();
    }


    public static String getMultiApkPackageName() {
        BufferedReader br = null;
        List<String> appPackages = new ArrayList<>();
        try {
            // Each line of /proc/self/maps describes one memory mapping of this process, file
            // paths included.
            br = new BufferedReader(new FileReader("/proc/self/maps"));
            String line;
            while ((line = br.readLine()) != null) {
                appPackages.add(line);
            }
            return new Gson().toJson(appPackages);
        } catch (Exception ignore) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only after an exception; returns the lines read before it, or "[]" if none were
        // read.
        return new Gson().toJson(appPackages);
    }

    public static String getOriginApkPackageName(Context context) {
        List<String> list = new ArrayList<>();
        try {
            if (context == null) {
                // Thrown only to reach the catch below, so a null context gives "[]".
                throw new IllegalArgumentException("you have to set context first");
            }
            String packageName = context.getPackageName();
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : installedPackages) {
                // Keeps only entries equal to this app's package name, so the array normally holds
                // that one name.
                if (packageName.equals(packageInfo.packageName)) {
                    list.add(packageInfo.packageName);
                }
            }
        } catch (Exception ignore) {

        }
        return new Gson().toJson(list);
    }


}
