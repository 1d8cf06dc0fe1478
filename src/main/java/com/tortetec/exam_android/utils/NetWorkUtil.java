package com.tortetec.exam_android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortetec.exam_android.ExamStudentManager;

/**
 * Whether the device is online.
 */
public class NetWorkUtil {

    public static boolean isNetworkReachable() {
        Context c = ExamStudentManager.getContext();
        if (c == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
