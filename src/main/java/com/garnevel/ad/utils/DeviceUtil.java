/*
 * Collects device facts for ad requests: screen size, a device identifier, network type and
 * connectivity. It bundles them with SDK settings into a one-element JSON array. Every method
 * reads a static Context that init must set first; most throw IllegalArgumentException while it is
 * null, and release clears it again. Screen size, the display metrics and the device-info array
 * are cached in static fields once computed, so later calls return those first values.
 */
package com.garnevel.ad.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garnevel.ad.AdSdk;

import java.io.File;
import java.io.FileWriter;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取手机的一些信息的工具类
 */
public class DeviceUtil {
    /**
     * 设备信息
     */
    private static JSONArray deviceArray;
    /**
     * 屏幕宽度
     */
    private static int SCREEN_WIDTH;
    /**
     * 屏幕高度
     */
    private static int SCREEN_HEIGHT;
    private static Context mContext;
    private static DisplayMetrics mDisplayMetrics;

    private DeviceUtil() {
        // utility class
    }

    /**
     * Must be called before any getter. The context is held statically until release.
     */
    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 更新当前设备屏幕宽度
     *
     * @return
     */
    public static int getDeviceWidth() {
        if (mContext == null) {
            throw new IllegalArgumentException("必须先调用DeviceUtil.start(context)方法");
        }
        // Zero means not measured yet. Once set, the cached width is returned on every later call.
        if (SCREEN_WIDTH != 0) {
            return SCREEN_WIDTH;
        }

        // Metrics are fetched once and shared with getDeviceHeight, so width and height come from
        // the same measurement.
        if (mDisplayMetrics == null) {
            mDisplayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
        }

        SCREEN_WIDTH = mDisplayMetrics.widthPixels;

        return SCREEN_WIDTH;
    }

    /**
     * 更新当前设备屏幕高度
     *
     * @return
     */
    public static int getDeviceHeight() {
        if (mContext == null) {
            throw new IllegalArgumentException("必须先调用DeviceUtil.start(context)方法");
        }
        if (SCREEN_HEIGHT != 0) {
            return SCREEN_HEIGHT;
        }
        if (mDisplayMetrics == null) {
            mDisplayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
        }
        SCREEN_HEIGHT = mDisplayMetrics.heightPixels;

        return SCREEN_HEIGHT;
    }

    /**
     * 返回获取到的imei
     *
     * @return imei
     */
    public static String getImei() {
        if (mContext == null) {
            throw new IllegalArgumentException("必须先调用DeviceUtil.start(context)方法");
        }
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // On API level 28 and lower the telephony device ID is read; above that the Android ID
            // setting is used.
            if (Build.VERSION.SDK_INT <= 28) {
                imei = tm.getDeviceId();
            } else {
                imei = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // A null from either source, or any exception, falls through to the file-based
            // identifier below.
            if (imei != null) {
                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //如果上面调用系统方法获取失败
        //获取失败返回本地生成的uuid
        try {
            // The fallback identifier is kept in a file under the app's files directory. Once it
            // is written, later calls read back the same value instead of generating a new one.
            String path = String.format("%s%s%s%s", mContext.getFilesDir().getAbsoluteFile(), File.separator, "jy_log", File.separator, "a1b2c3");
            File file = new File(path);

            if (file.exists()) {
                return FileUtil.getFileContent(file);
            }
            // Parent directories are created before writing. If any step here throws, the
            // exception is printed. The method then returns the generated UUID unsaved, or null if
            // the failure came before the UUID was made.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            imei = UUID.randomUUID().toString();

            FileWriter writer = new FileWriter(file);
            writer.write(imei, 0, imei.length());
            writer.flush();
            writer.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return imei;
    }

    public static JSONArray getDeviceInfo() {
        // A non-empty cached array is reused as is. If building throws partway, the object is
        // never added, so the array stays empty and the next call rebuilds it.
        if (deviceArray != null && deviceArray.length() > 0) {

            return deviceArray;
        } else {
            JSONObject object = new JSONObject();
            deviceArray = new JSONArray();
            try {
                // SDK values come from the AdSdk singleton obtained with the same stored context.
                object.put("SiteID", AdSdk.getInstance(mContext).getSiteId());
                object.put("AppVersion", AdSdk.getInstance(mContext).getAppVersion());
                object.put("AppType", AdSdk.getInstance(mContext).getAppName());
                object.put("TerminalType", Build.BRAND + " " + Build.MODEL);
                object.put("SysVersion", Build.VERSION.SDK);
                object.put("Mac", getImei());
                object.put("NetType", getNetType());
                object.put("TerminalModel", Build.PRODUCT);
                // Written as width*height, for example 1080*1920.
                object.put("Resolution", getDeviceWidth() + "*" + getDeviceHeight());

                deviceArray.put(object);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return deviceArray;
        }
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    public static String getNetType() {
        if (mContext == null) {
            throw new IllegalArgumentException("必须先调用DeviceUtil.start(context)方法");
        }
        String type = null;
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is reported as outofnetwork, the same as having no active
        // network.
        if (cm == null) {
            return "outofnetwork";
        }
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null) {
            int nType = network.getType();
            // Only Wi-Fi and mobile are mapped. Any other network type, or a mobile subtype not
            // listed here such as LTE, leaves type null, which is returned as exception.
            switch (nType) {
                case ConnectivityManager.TYPE_WIFI:
                    type = "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    int subType = network.getSubtype();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            type = "GPRS";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            type = "EDGE";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            type = "WCDMA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            type = "WCDMA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            type = "CDMA";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            type = "EVDO_0";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            type = "EVDO_A";
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            type = "1xRTT";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            type = "UNKOWN";
                            break;
                    }
                    break;
            }
        } else {
            type = "outofnetwork";
        }
        return type == null ? "exception" : type;
    }

    /**
     * 网络状态是否联网
     *
     * @return boolean
     */
    public static boolean isConnected() {
        if (mContext == null) {
            throw new IllegalArgumentException("必须先调用DeviceUtil.start(context)方法");
        }
        ConnectivityManager manager = null;
        boolean status = false;
        try {
            manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Reports disconnected only when all of these hold: a Wi-Fi info object exists and is
            // down, mobile is absent or down, and there is no active network. Every other
            // combination, including a missing Wi-Fi info, counts as connected.
            if (wifi != null
                    && !wifi.isConnectedOrConnecting()
                    && (mobile == null || !mobile.isConnectedOrConnecting())
                    && manager.getActiveNetworkInfo() == null) {
                status = false;
            } else {
                status = true;
            }
        } catch (Exception e) {
            status = true;
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Clears only the context; the cached screen size and device-info array survive. The getters
     * that check the context throw until init is called again.
     */
    public static void release() {
        mContext = null;
    }
}
