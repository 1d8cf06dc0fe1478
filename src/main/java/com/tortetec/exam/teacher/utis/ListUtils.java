package com.tortetec.exam.teacher.utis;

import android.text.TextUtils;

import java.util.List;

/**
 * Ids and names of a list as one separated text, as the server takes them.
 */
public class ListUtils {

    /** The items joined by ","; "" for none. */
    public static String join(List<?> list) {
        return join(list, ",");
    }

    public static String join(List<?> list, String separator) {
        return list == null ? "" : TextUtils.join(separator, list);
    }
}
