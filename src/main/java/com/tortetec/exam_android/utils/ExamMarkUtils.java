/*
 * Stores marked question ids per plan in a SharedPreferences file named from a fixed prefix plus
 * the plan id. A question counts as marked when its id is present as a key; each method reopens
 * the file by name.
 */
package com.tortetec.exam_android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

public class ExamMarkUtils {

    private static final String KEY_PREFIX = "MARK_INFO_";

    /**
     * Each plan gets its own file: planId "42" maps to "MARK_INFO_42".
     */
    private static String key(final String planId) {
        return KEY_PREFIX + planId;
    }

    /**
     * Skips the write when the id is already present, so repeat marks cause no disk write.
     */
    public static void mark(final Context context, final String planId, final String questionId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key(planId), Context.MODE_PRIVATE);
        if (sharedPreferences.contains(questionId)) {
            return;
        }

        sharedPreferences.edit().putBoolean(questionId, true).apply();
    }

    public static void removeMark(final Context context, final String planId, final String questionId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key(planId), Context.MODE_PRIVATE);
        if (!sharedPreferences.contains(questionId)) {
            return;
        }

        sharedPreferences.edit().remove(questionId).apply();
    }

    public static boolean isMarked(final Context context, final String planId, final String questionId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key(planId), Context.MODE_PRIVATE);
        return sharedPreferences.contains(questionId);
    }

    /**
     * Every key in the plan's file is a marked question id, since mark is the only method here
     * that adds entries.
     */
    public static Set<String> markedQuestions(final Context context, final String planId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key(planId), Context.MODE_PRIVATE);
        return sharedPreferences.getAll().keySet();
    }

    /**
     * Clearing first empties the file on every API level, because deleteSharedPreferences exists
     * only from API 24 and older devices keep an empty file.
     */
    public static void dropExam(final Context context, final String planId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key(planId), Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.deleteSharedPreferences(key(planId));
        }
    }
}
