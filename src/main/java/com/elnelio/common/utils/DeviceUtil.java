package com.elnelio.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import com.elnelio.common.base.BaseApplication;
import com.obnerio.course.config.CourseConfig;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen size and density, the device id and the device information that requests carry.
 */
public class DeviceUtil {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static float DENSITY;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        DENSITY = dm.density;
    }

    protected DeviceUtil() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * DENSITY + 0.5f);
    }

    /** A tablet: the smallest screen width is 600dp or more. */
    public static boolean isPad() {
        return (Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The id of this device: the Android id, else a random id made once and kept in the
     * preferences.
     */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtils.isEmpty(id)) {
            return id;
        }
        PreferenceUtil preferences = PreferenceUtil.getInstance(context);
        id = preferences.getString("device_uuid", null);
        if (StringUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            preferences.putString("device_uuid", id);
        }
        return id;
    }

    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    /** The device as the servers read it: one object in an array. */
    public static JSONArray getDeviceInfo() {
        JSONObject device = new JSONObject();
        Context context = BaseApplication.getApplication();
        try {
            device.put("AppVersion", context == null ? "" : BaseApplication.getApplication().getVERSION_NAME());
            device.put("TerminalType", "Android");
            device.put("SysVersion", String.valueOf(Build.VERSION.SDK_INT));
            device.put("Mac", context == null ? "" : getImei(context));
            device.put("NetType", context == null ? "" : netType());
            device.put("TerminalModel", Build.PRODUCT);
            device.put("Resolution", SCREEN_WIDTH + "*" + SCREEN_HEIGHT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray().put(device);
    }

    private static String netType() {
        int type = ConnectionUtil.getNetworkType();
        return type == ConnectionUtil.TYPE_WIFI ? "wifi" : type == ConnectionUtil.TYPE_NONE ? "outofnetwork" : "mobile";
    }

    /** getDeviceInfo as JSON text. */
    public static String getDeviceInfo36() {
        return getDeviceInfo().toString();
    }

    /** The device information with lower-case keys, for the online hosts. */
    public static JSONObject getDeviceInfoObj() {
        JSONObject device = new JSONObject();
        try {
            JSONObject info = getDeviceInfo().getJSONObject(0);
            for (java.util.Iterator<String> it = info.keys(); it.hasNext(); ) {
                String key = it.next();
                device.put(Character.toLowerCase(key.charAt(0)) + key.substring(1), info.get(key));
            }
            device.put("appType", CourseConfig.APP_TYPE);
            device.put("token", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(context.getPackageName())) {
                    return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Where a pop-up window shows by its anchor: {x, y}, right-aligned to the screen, below the
     * anchor, or above it when there is no room below.
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] pos = calculatePopWindowPos1(anchorView, contentView);
        return new int[]{pos[0], pos[1]};
    }

    /** As calculatePopWindowPos, with a third value: -1 when the window shows above the anchor, 1 below. */
    public static int[] calculatePopWindowPos1(View anchorView, View contentView) {
        int[] anchor = new int[2];
        anchorView.getLocationOnScreen(anchor);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();
        boolean up = SCREEN_HEIGHT - anchor[1] - anchorView.getHeight() < height;
        return new int[]{SCREEN_WIDTH - width, up ? anchor[1] - height : anchor[1] + anchorView.getHeight(), up ? -1 : 1};
    }
}
