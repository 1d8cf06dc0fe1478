/*
 * Stores CoursewareBean values as Gson JSON strings in app preferences through PreferenceUtil. A
 * single bean is kept under the given key, and a list under that key plus "_sort". All three list
 * methods add the same suffix, so list entries are read, written and removed only through them.
 */
package com.obnerio.course.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.obnerio.course.coursemanage.bean.CoursewareBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtil {

    /**
     * 保存CoursewareBean数据
     * @param key
     * @param data
     */
    public static void putCoursewareInfo(String key, CoursewareBean data) {
        // A null bean writes nothing, so any earlier value under the key stays.
        if (data == null)
            return;
        Gson gson = new Gson();
        String json = NBSGsonInstrumentation.toJson(gson, data);
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, json);
    }

    public static CoursewareBean getCoursewareInfo(String key) {
        String json = PreferenceUtil.getInstance(BaseApplication.getApplication()).getString(key, null);
        // A missing or empty stored string gives null instead of a parse attempt.
        if (json == null || "".equals(json))
            return null;
        Gson gson = new Gson();
        return NBSGsonInstrumentation.fromJson(gson, json, CoursewareBean.class);
    }
    /**
     * 保存CoursewareBean列表数据
     * @param key
     * @param data
     */
    public static void putCoursewareInfos(String key, List<CoursewareBean> data) {
        key = key + "_sort";
        // The suffix is added before the check. A null or empty list neither overwrites nor clears
        // the stored list; removeSort clears it.
        if (data == null || data.size() == 0) {
            return;
        }
        Gson gson = new Gson();
        String json = NBSGsonInstrumentation.toJson(gson, data);
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, json);
    }

    /**
     * 获取CoursewareBean列表数据
     * @param key
     * @return
     */
    public static List<CoursewareBean> getCoursewareInfos(String key) {
        key = key + "_sort";
        String json = PreferenceUtil.getInstance(BaseApplication.getApplication()).getString(key, null);
        // An empty list is returned when nothing is stored, so callers get no null here.
        if (StringUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        // The TypeToken keeps the List<CoursewareBean> element type, which Gson needs to build
        // beans instead of generic maps.
        Type type = new TypeToken<List<CoursewareBean>>() {
        }.getType();
        return NBSGsonInstrumentation.fromJson(gson, json, type);
    }

    public static void removeSort(String key) {
        key = key + "_sort";
        PreferenceUtil.getInstance(BaseApplication.getApplication()).remove(key);
    }
}
