/*
 * Wraps one private SharedPreferences file with static typed getters and setters, key removal,
 * clearing, a key check and a dump of every entry. Each call fetches the preferences from the
 * Context passed in, so any Context of the app reaches the same file. Writes go through
 * SharedPreferencesCompat, which calls Editor.apply by reflection when found and otherwise falls
 * back to commit.
 */
package com.garnevel.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SpUtil {

    public static final String SP_FILE_NAME = "shared_data";

    //工具类，不允许实例化，只通过下面的static方法使用
    private SpUtil() {
    }

    /**
     * 存入值
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        // The boxed value is unboxed for putBoolean, so passing null throws NullPointerException.
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory copy at once and saves to disk asynchronously, so a read
        // right after this sees the new value.
        SpUtil.SharedPreferencesCompat.apply(editor);
    }

    /**
     * 取出值
     *
     * @param context   上下文
     * @param key       键
     * @param ValueHint 提示值（药找的值不存在，取出默认值）
     */
    public static Boolean getBoolean(Context context, String key, Boolean ValueHint) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // ValueHint is unboxed, so a null default throws NullPointerException. A key stored with
        // another type makes getBoolean throw ClassCastException.
        return settings.getBoolean(key, ValueHint);
    }

    public static void putFloat(Context context, String key, Float value) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // As with the other numeric setters, a null Float fails on unboxing before anything is
        // written.
        editor.putFloat(key, value);
        SpUtil.SharedPreferencesCompat.apply(editor);
    }

    /**
     * 取出值
     *
     * @param context   上下文
     * @param key       键
     * @param ValueHint 提示值（药找的值不存在，取出默认值）
     */
    public static Float getFloat(Context context, String key, Float ValueHint) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // Null defaults and type mismatches behave as in getBoolean.
        return settings.getFloat(key, ValueHint);
    }

    /**
     * 存入值
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putInt(Context context, String key, Integer value) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A null Integer throws on unboxing.
        editor.putInt(key, value);
        SpUtil.SharedPreferencesCompat.apply(editor);
    }

    /**
     * 取出值
     *
     * @param context   上下文
     * @param key       键
     * @param ValueHint 提示值（药找的值不存在，取出默认值）
     */
    public static Integer getInt(Context context, String key, Integer ValueHint) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // The default is unboxed to int, so null throws. A key stored as a different type throws
        // ClassCastException.
        return settings.getInt(key, ValueHint);
    }

    /**
     * 存入值
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putLong(Context context, String key, Long value) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A null Long throws on unboxing.
        editor.putLong(key, value);
        SpUtil.SharedPreferencesCompat.apply(editor);
    }

    /**
     * 取出值
     *
     * @param context   上下文
     * @param key       键
     * @param ValueHint 提示值（药找的值不存在，取出默认值）
     */
    public static Long getLong(Context context, String key, Long ValueHint) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // The default is unboxed to long, so null throws. A key stored as a different type throws
        // ClassCastException.
        return settings.getLong(key, ValueHint);
    }

    /**
     * 存入值
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Unlike the numeric setters, this accepts null. SharedPreferences treats putString with a
        // null value the same as removing the key.
        editor.putString(key, value);
        SpUtil.SharedPreferencesCompat.apply(editor);
    }

    /**
     * 取出值
     *
     * @param context   上下文
     * @param key       键
     * @param ValueHint 提示值（药找的值不存在，取出默认值）
     */
    public static String getString(Context context, String key, String ValueHint) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // A null default is allowed here and is returned when the key is absent.
        return settings.getString(key, ValueHint);
    }

    /**
     * 删除值
     *
     * @param context 上下文
     * @param key     键
     */
    public static void remove(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Removing a key that is not present is harmless; the apply still runs.
        editor.remove(key);
        SpUtil.SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     *
     * @param context 上下文
     */
    public static void clear(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every key in this preferences file, not only keys set through this class.
        editor.clear();
        SpUtil.SharedPreferencesCompat.apply(editor);
    }

    /**
     * 是否含有包含指定的数据
     *
     * @param context 上下文
     * @param key     键
     * @return boolean
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // Checks only for presence: a key holding any type returns true.
        return settings.contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context 上下文
     * @return 所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // SharedPreferences documents that this map must not be modified. Its values keep the
        // types they were stored with.
        return settings.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Resolved once when the nested class loads, so the reflection lookup runs a single time.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                // Editor.apply exists from API level 9 onward, so on those devices this lookup
                // finds it.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 如果找到apply方法，则调用apply方法。否则commit保存
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (SharedPreferencesCompat.sApplyMethod != null) {
                    // Returning here skips commit, so a change saved through apply is not written
                    // a second time.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }

            editor.commit();
        }
    }
}
