/*
 * Sends analytics events for the teaching-assistant login, registration, course-tab and popup
 * screens through the SensorsDataAPI singleton. Each method builds a JSONObject from fixed and
 * caller-supplied values, or no properties at all, and then calls track once with a constant event
 * name. None of them uses the SDK timer, and the class holds no state. registerLoginView,
 * clickLogin, clickForget, registerResult and loginResult carry data_platform from DATA_PLATFORM.
 * clickRegister and newRegisterView send no properties, and the tab, course and popup events omit
 * data_platform.
 */
package com.common.sensors;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学助手界面埋点
 */
public class JXPTSensorsDataEvent {
    /**
     * 注册登录页点击
     */
    public static final String EVENT_AL_REGISTERLOGINVIEW = "AL_RegisterLoginView";
    /**
     * 登录按钮点击
     */
    public static final String EVENT_AL_CLICKLOGIN = "AL_ClickLogin";
    /**
     * 注册按钮点击
     */
    public static final String EVENT_AL_CLICKNEWREGISTER = "AL_ClickNewRegister";
    /**
     * 忘记密码按钮
     */
    public static final String EVENT_AL_CLICKFORGET = "AL_ClickForget";
    /**
     * 新注册页展示
     */
    public static final String EVENT_AL_NEWREGISTERVIEW = "AL_NewRegisterView";
    /**
     * 注册结果
     */
    public static final String EVENT_AL_REGISTERRESULT = "AL_RegisterResult";
    /**
     * 登录结果
     */
    public static final String EVENT_AL_LOGINRESULT = "AL_LoginResult";
    /**
     * 教学资源tab点击
     */
    public static final String EVENT_ASSISTANT_CLICKTAB = "Assistant_ClickTab";
    /**
     * 首页教学资源导航点击
     */
    public static final String EVENT_ASSISTANT_TABVIEW = "Assistant_TabView";
    /**
     * 教学资源界面展示（课程详情页展示）
     */
    public static final String EVENT_ASSISTANT_COURSEDETAIL = "Assistant_CourseDetail";
    /**
     * 付费浮标出现
     */
    public static final String EVENT_ADDVALUE_POPUPCOUNT = "AL_PopupCount";

    /**
     * 付费浮标点击
     */
    public static final String EVENT_ADDVALUE_CLICKPOPUP = "AL_ClickPopup";


    //Boolean值
    public static final boolean BOOL_TRUE = true;
    public static final boolean BOOL_FALSE = false;
    //通用
    public static final String DATA_PLATFORM = "教学助手APP";
    //注册登录页点击
    public static final String LOGIN_ACCOUNT = "APP账号登录页";
    public static final String LOGIN_PHONE = "APP手机快捷登录页";
    //点击登录按钮
    public static final String LOGIN_WAY_WX = "微信登录";
    public static final String LOGIN_WAY_QQ = "QQ登录";
    public static final String LOGIN_WAY_PHONE = "手机快捷登录";
    public static final String LOGIN_WAY_ACCOUNT = "账号密码登录";
    //课程tab停留页面
    public static final String COURSE_TAB_MAIN = "课程tab首页";


    /**
     * 注册登录页点击
     *
     * @param page 页面命名
     */
    public static void registerLoginView(String page) {
        // page is not checked: a null page removes category_page, because JSONObject.put drops a
        // key whose value is null, while an empty string is sent as is.
        JSONObject properties = new JSONObject();
        try {
            properties.put("data_platform", DATA_PLATFORM);
            properties.put("category_page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_AL_REGISTERLOGINVIEW, properties);
    }

    /**
     * 点击登录按钮
     *
     * @param way 登录方式
     */
    public static void clickLogin(String way) {
        // The catch only prints the exception; tracking still happens with the properties already
        // set.
        JSONObject properties = new JSONObject();
        try {
            properties.put("data_platform", DATA_PLATFORM);
            properties.put("login_way", way);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_AL_CLICKLOGIN, properties);
    }

    /**
     * 点击注册按钮
     */
    public static void clickRegister() {
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        // track is called with the event name alone, so this event carries no data_platform,
        // unlike registerLoginView, clickLogin and clickForget.
        sensorsDataAPI.track(EVENT_AL_CLICKNEWREGISTER);
    }

    /**
     * 点击忘记密码按钮
     */
    public static void clickForget() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("data_platform", DATA_PLATFORM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_AL_CLICKFORGET, properties);
    }

    /**
     * 新注册页展示
     */
    public static void newRegisterView() {
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        // As with clickRegister, no properties are attached, so this view event has no
        // data_platform.
        sensorsDataAPI.track(EVENT_AL_NEWREGISTERVIEW);
    }

    /**
     * 注册结果
     */
    public static void registerResult(boolean issuccess) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("data_platform", DATA_PLATFORM);
            // is_success is written as a JSON boolean taken directly from the primitive argument.
            properties.put("is_success", issuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_AL_REGISTERRESULT, properties);
    }

    /**
     * 登录结果
     *
     * @param way       登录方式
     * @param issuccess 是否成功
     */
    public static void loginResult(String way, boolean issuccess) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("data_platform", DATA_PLATFORM);
            // The same way value used for clickLogin should be passed here so that login_way pairs
            // the attempt with its outcome.
            properties.put("is_success", issuccess);
            properties.put("login_way", way);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_AL_LOGINRESULT, properties);
    }

    /**
     * 点击tab
     *
     * @param tab 点击tab名称
     */
    public static void clickTab(String tab) {
        JSONObject properties = new JSONObject();
        try {
            // clickTab and tabview send the same tab_name property, so only the event name tells a
            // tab click from a home navigation click.
            properties.put("tab_name", tab);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_ASSISTANT_CLICKTAB, properties);
    }

    /**
     * 首页教学资源导航点击
     *
     * @param tab 点击tab名称
     */
    public static void tabview(String tab) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("tab_name", tab);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_ASSISTANT_TABVIEW, properties);
    }

    /**
     * 课程详情页展示
     *
     * @param referrer_source 来源页面
     * @param course_id       课程id
     * @param course_name     课程名称
     */
    public static void courseDetail(String referrer_source, String course_id, String course_name) {
        // The three arguments are sent unchecked: a null one drops its key, and an empty string is
        // kept.
        JSONObject properties = new JSONObject();
        try {
            properties.put("referrer_source", referrer_source);
            properties.put("course_id", course_id);
            properties.put("course_name", course_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_ASSISTANT_COURSEDETAIL, properties);
    }

    /**
     * 付费浮标出现
     */
    public static void popupCount(String popupurl, String popupposition) {
        // popupCount and clickPopup match AddValueSensorsDataEvent's methods of the same names
        // property for property. They track the AL_ event names held in this class's
        // EVENT_ADDVALUE_* constants, which keeps this screen's popup counts separate from the
        // value-added screen's.
        JSONObject properties = new JSONObject();
        try {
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
            properties.put("click_name", clickname);
            properties.put("popup_position", popupposition);
            properties.put("popup_url", popupurl);
            // data_source comes from the caller here, whereas
            // AddValueSensorsDataEvent.resourceViewEnd writes a fixed value under the same key.
            properties.put("data_source", datasource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        sensorsDataAPI.track(EVENT_ADDVALUE_CLICKPOPUP, properties);
    }


}
