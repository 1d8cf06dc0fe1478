/*
 * Sends analytics events for the value-added screen through the shared SensorsDataAPI instance.
 * Most methods build a JSONObject of properties and pass it to track with one event-name constant.
 * The resource-view methods instead drive one SDK timer keyed by EVENT_ADDVALUE_RESOURCEVIEW.
 * resourceViewStart comes first, resourceViewPause and resourceViewResume bracket time to leave
 * out, and resourceViewEnd sends the event with the elapsed time. The class keeps no state of its
 * own; the timer lives in the SDK singleton.
 */
package com.common.sensors;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据增值界面埋点
 */
public class AddValueSensorsDataEvent {

    /**
     * 增值界面_点击激活
     */
    public static final String EVENT_ADDVALUE_CLICKACTIVATION = "Addvalue_Clickactivation";

    /**
     * 增值界面_激活结果
     */
    public static final String EVENT_ADDVALUE_CLICKACTIVATION_RESULT = "Addvalue_ActivationResult";

    /**
     * 增值界面资源展示
     */
    public static final String EVENT_ADDVALUE_RESOURCEVIEW = "Addvalue_ResourceView";

    /**
     * 付费浮标出现
     */
    public static final String EVENT_ADDVALUE_POPUPCOUNT = "Addvalue_PopupCount";

    /**
     * 付费浮标点击
     */
    public static final String EVENT_ADDVALUE_CLICKPOPUP = "Addvalue_ClickPopup";
    //Boolean值
    public static final boolean BOOL_TRUE = true;
    public static final boolean BOOL_FALSE = false;


    /**
     * 点击激活
     */
    public static void clickActivation() {
        // A JSONException from put is only printed, so the event is still tracked with whatever
        // properties were added before the failure.
        JSONObject properties = new JSONObject();
        try {
            properties.put("data_platform", "APP");
            // is_login_in is sent as true on every call; this method makes no login check.
            properties.put("is_login_in", BOOL_TRUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_ADDVALUE_CLICKACTIVATION, properties);
    }

    /**
     * 激活结果
     */
    public static void clickActivationResult(String bookisbn, String bookid, String bookname, boolean issuccess) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("data_platform", "APP");
            // A null and an empty string are both skipped, so a missing book field leaves its key
            // out rather than sending a blank value, while is_success is always present.
            if (bookisbn != null && !"".equals(bookisbn)) {
                properties.put("activation_bookisbn", bookisbn);
            }
            if (bookid != null && !"".equals(bookid)) {
                properties.put("activation_bookid", bookid);
            }
            if (bookname != null && !"".equals(bookname)) {
                properties.put("activation_bookname", bookname);
            }
            properties.put("is_success", issuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_ADDVALUE_CLICKACTIVATION_RESULT, properties);
    }

    /**
     * 资源界面展示（开始）
     */
    public static void resourceViewStart() {
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        // The timer is identified only by the event name, so every caller in the app shares this
        // one resource-view timer.
        sensorsDataAPI.trackTimerStart(EVENT_ADDVALUE_RESOURCEVIEW);
    }

    /**
     * 资源界面展示（暂停）
     */
    public static void resourceViewPause() {
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        // Time between this pause and resourceViewResume is not counted in the duration that
        // resourceViewEnd reports.
        sensorsDataAPI.trackTimerPause(EVENT_ADDVALUE_RESOURCEVIEW);
    }

    /**
     * 资源界面展示（继续）
     */
    public static void resourceViewResume() {
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.trackTimerResume(EVENT_ADDVALUE_RESOURCEVIEW);
    }

    /**
     * 资源界面展示（结束）
     */
    public static void resourceViewEnd(boolean isreading_mode, String book_id, String book_name, String resource_id, String resource_name, String resourceType, String isbn) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("data_source", "APP人卫教学助手");
            if (book_id != null && !"".equals(book_id)) {
                properties.put("book_id", book_id);
            }
            // reading_mode is always written, unlike the optional keys around it: true gives
            // "在线浏览" and false gives "离线浏览".
            properties.put("reading_mode", isreading_mode ? "在线浏览" : "离线浏览");
            if (book_name != null && !"".equals(book_name)) {
                properties.put("book_name", book_name);
            }
            if (resource_id != null && !"".equals(resource_id)) {
                properties.put("resource_id", resource_id);
            }
            if (resource_name != null && !"".equals(resource_name)) {
                properties.put("resource_name", resource_name);
            }
            if (resourceType != null && !"".equals(resourceType)) {
                properties.put("resourceType", resourceType);
            }
            if (isbn != null && !"".equals(isbn)) {
                // Only the text before the first underscore is sent: "123_45" splits to ["123",
                // "45"] and sends "123", and an isbn with no underscore is sent whole.
                String[] split = isbn.split("_");
                properties.put("isbn_number", split[0]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        // Ending the timer tracks the event with these properties plus the duration the SDK
        // measured since resourceViewStart.
        sensorsDataAPI.trackTimerEnd(EVENT_ADDVALUE_RESOURCEVIEW, properties);
    }

    /**
     * 付费浮标出现
     */
    public static void popupCount(String popupurl, String popupposition) {
        JSONObject properties = new JSONObject();
        try {
            // The popup methods make no null or empty checks. JSONObject.put drops the key for a
            // null value, but an empty string is sent as is.
            properties.put("popup_url", popupurl);
            properties.put("popup_position", popupposition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_ADDVALUE_POPUPCOUNT, properties);
    }

    /**
     * 付费浮标点击
     */
    public static void clickPopup(String clickname, String popupposition, String popupurl, String datasource) {
        JSONObject properties = new JSONObject();
        try {
            // JXPTSensorsDataEvent.clickPopup builds exactly these properties but tracks them
            // under a different event name.
            properties.put("click_name", clickname);
            properties.put("popup_position", popupposition);
            properties.put("popup_url", popupurl);
            properties.put("data_source", datasource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_ADDVALUE_CLICKPOPUP, properties);
    }
}
