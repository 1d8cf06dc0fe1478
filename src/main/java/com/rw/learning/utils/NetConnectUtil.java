/*
 * Answers three connectivity questions through ConnectivityManager: whether the active network is
 * usable, whether Wi-Fi or mobile is connected or any active network exists, and which NetworkType
 * category the active network falls into.
 */
package com.rw.learning.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络连接状态的工具类。网络连接状态包含无网络连接，Wifi网络连接，移动网络连接。
 * 通过ConnectivityManager.getActiveNetworkInfo()得到的NetworkInfo对象判断网络连接是否可用
 */
public class NetConnectUtil {
    /**
     * 检查网络是否可用
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            // If the lookup throws, the network is reported as unavailable.
            return flag;
        }
        if (networkInfo != null) {
            // An active network counts only if it is both connected or connecting and available.
            if ((!networkInfo.isConnectedOrConnecting()) || (!networkInfo.isAvailable())) {
                return flag;
            }
            flag = true;
        }
        return flag;
    }

    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if ((wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting()) || (mobNetInfo != null && mobNetInfo.isConnectedOrConnecting())) {
                return true;

            }

            // Reached when neither Wi-Fi nor mobile is connecting; any active network of another
            // type then counts, whatever its state.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only an exception reaches here, so a failed check reports connected.
        return true;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        int netType = NetworkType.UNAVAILABLE;
        // Only a network in the CONNECTED state is classified; connecting or absent networks give
        // UNAVAILABLE.
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            netType = info.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                netType = NetworkType.WIFI;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                // Mobile networks are told apart by the APN name in the extra info, matched
                // case-insensitively; a null name gives UNKNOW.
                String apn = info.getExtraInfo();
                if (apn == null) {
                    netType = NetworkType.UNKNOW;
                } else if (apn.equalsIgnoreCase("cmwap")) {
                    netType = NetworkType.CMWAP;
                } else if (apn.equalsIgnoreCase("ctwap")) {
                    netType = NetworkType.CTWAP;
                } else {
                    netType = NetworkType.NET;
                }
            } else {
                netType = NetworkType.UNKNOW;
            }
        }
        return netType;
    }

    /**
     * These values are separate from ConnectivityManager's type constants, where TYPE_MOBILE is 0
     * and TYPE_WIFI is 1, so results must be compared with these constants.
     */
    public interface NetworkType {
        int UNAVAILABLE = -1;
        int WIFI = 0;
        int CMWAP = 1;
        int NET = 2;
        int CTWAP = 3;
        int UNKNOW = 4;
    }
}
