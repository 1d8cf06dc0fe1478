/*
 * isCloneApp reports a clone when either check fires. checkFiles runs first, so checkMaps is
 * skipped when the package count already gives true. Both checks swallow every exception and then
 * return false, so a failure looks the same as finding nothing.
 */
package com.tortetec.exam_android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 多开检测：统计相同包名的安装数量，并在 /proc/self/maps 中查找已知多开应用的包名
 */
public class CloneAppUtils {

    // 已知多开/分身应用的包名
    private static String[] virtualPkgs = {"com.xunrui.duokai_box", "com.ft.sp.mapp", "com.earth.moli", "com.shaker.shadow.moli",
            "com.excean.maid", "com.excelliance.kxqp",
            "com.droi.adocker.multi", "com.droi.adocker", "com.droi.adocker.pro", "com.droi.adocker",
            "cn.chuci.and.wkfenshen", "cn.flyxiaonir.wukong", "com.excean.masaid", "com.excelliance.kxqp"};

    public static boolean isCloneApp(Context cxt) {
        return checkFiles(cxt) || checkMaps();
    }

    /**
     * 采用计算同一个应用安装数量的方式检测当前应用是否多开
     */
    public static boolean checkFiles(Context context) {
        try {
            // This exception is caught just below, so a null context makes the method return false
            // instead of throwing.
            if (context == null) {
                throw new IllegalArgumentException("you have to set context first");
            }

            String packName = context.getPackageName();
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            // Counts installed entries whose package name equals this app's own. The usual count
            // is one, so only a count of 2 or more returns true.
            int count = 0;
            for (PackageInfo installedPackage : installedPackages) {
                if (packName.equals(installedPackage.packageName)) {
                    count++;
                }
            }
            return count > 1;
        } catch (Exception e) {
        }

        return false;
    }

    public static boolean checkMaps() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/maps"));
            String line;

            // Each line of this process's memory map is tested against every listed name as a
            // plain substring, and the first hit returns true at once. The finally block still
            // closes the reader on that early return.
            while ((line = reader.readLine()) != null) {
                for (String pkg : virtualPkgs) {

                    if (line.contains(pkg)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }
}
