/*
 * Stores lists of beans in preferences as JSON strings built with Gson, with put, get and remove
 * methods for videos, models and articles, and put and get for books. Video, model and article
 * keys get the prefixes "video_", "model_" and "article_", while book lists use the key as given,
 * so one base key can hold all four kinds apart. Each put writes a null or empty list as an empty
 * string instead of removing the key. Each get returns a new empty list only when the key is
 * absent; otherwise the stored text is parsed into the list type named by a TypeToken.
 */
package com.obnerio.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.reader.ArticleBean;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.entities.VideoBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：以json形式在sp中存储列表数据
 */

public class SharedPreferencesList {
    /**
     * Saves books under the key as given, without any prefix.
     */
    public static void putList(String key, List<BookBean> dataList) {

        // Null or empty lists are written as an empty string rather than removing the key.
        if (null != dataList && dataList.size() > 0) {
            Gson gson = new Gson();
            // Serialized to a JSON array through the instrumentation wrapper around gson.
            String strJson = NBSGsonInstrumentation.toJson(gson, dataList);
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, strJson);
        } else {
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, "");
        }
    }

    public static List<BookBean> getDataList(String key) {
        List<BookBean> dataList = new ArrayList<>();
        // The null default tells an absent key apart from a stored empty string.
        String strJson = PreferenceUtil.getInstance(BaseApplication.getApplication()).getString(key, null);
        // Only an absent key returns the new empty list; a stored empty string still goes to the
        // parser, so the result is whatever it yields for empty input.
        if (strJson == null) {
            return dataList;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds BookBean
        // objects rather than generic maps.
        Type type = new TypeToken<List<BookBean>>() {
        }.getType();
        dataList = NBSGsonInstrumentation.fromJson(gson, strJson, type);
        return dataList;
    }

    public static void putVideoList(String key, List<VideoBean> dataList) {
        // The prefix keeps video lists apart from book, model and article lists stored under the
        // same base key.
        key = "video_" + key;
        if (null != dataList && dataList.size() > 0) {
            Gson gson = new Gson();
            String strJson = NBSGsonInstrumentation.toJson(gson, dataList);

            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, strJson);
        } else {
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, "");
        }
    }

    public static List<VideoBean> getVideoList(String key) {
        key = "video_" + key;
        List<VideoBean> dataList = new ArrayList<>();
        String strJson = PreferenceUtil.getInstance(BaseApplication.getApplication()).getString(key, null);
        if (strJson == null) {
            return dataList;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<VideoBean>>() {
        }.getType();
        dataList = NBSGsonInstrumentation.fromJson(gson, strJson, type);
        return dataList;
    }

    /**
     * Deletes the key, so getVideoList afterwards returns a new empty list, unlike putVideoList
     * with an empty list.
     */
    public static void removeVideoList(String key) {
        key = "video_" + key;
        PreferenceUtil.getInstance(BaseApplication.getApplication()).remove(key);
    }

    public static void putModelList(String key, List<CatalogModelInfo> dataList) {
        key = "model_" + key;
        if (null != dataList && dataList.size() > 0) {
            Gson gson = new Gson();
            String strJson = NBSGsonInstrumentation.toJson(gson, dataList);

            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, strJson);
        } else {
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, "");
        }
    }

    /**
     * Reads what putModelList wrote under the model_ prefix; the TypeToken fixes the element type
     * to CatalogModelInfo.
     */
    public static List<CatalogModelInfo> getModelList(String key) {
        key = "model_" + key;
        List<CatalogModelInfo> dataList = new ArrayList<>();
        String strJson = PreferenceUtil.getInstance(BaseApplication.getApplication()).getString(key, null);
        if (strJson == null) {
            return dataList;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<CatalogModelInfo>>() {
        }.getType();
        dataList = NBSGsonInstrumentation.fromJson(gson, strJson, type);
        return dataList;
    }

    public static void removeModelList(String key) {
        key = "model_" + key;
        PreferenceUtil.getInstance(BaseApplication.getApplication()).remove(key);
    }

    /**
     * Same scheme as the video methods, with the article_ prefix.
     */
    public static void putArticleList(String key, List<ArticleBean> dataList) {
        key = "article_" + key;
        if (null != dataList && dataList.size() > 0) {
            Gson gson = new Gson();
            String strJson = NBSGsonInstrumentation.toJson(gson, dataList);

            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, strJson);
        } else {
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString(key, "");
        }
    }

    public static List<ArticleBean> getArticleList(String key) {
        key = "article_" + key;
        List<ArticleBean> dataList = new ArrayList<>();
        String strJson = PreferenceUtil.getInstance(BaseApplication.getApplication()).getString(key, null);
        if (strJson == null) {
            return dataList;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<ArticleBean>>() {
        }.getType();
        dataList = NBSGsonInstrumentation.fromJson(gson, strJson, type);
        return dataList;
    }

    public static void removeArticleList(String key) {
        key = "article_" + key;
        PreferenceUtil.getInstance(BaseApplication.getApplication()).remove(key);
    }

}
